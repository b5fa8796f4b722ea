// Stand-in for the ad service's interstitial listener.
package com.facebook.ads;

public interface j {
    void a(a_2 ad, c adError);

    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
