// Stand-in for the ad service's ad type: the interstitial stand-in h is one.
package com.facebook.ads;

public interface a_2 {
}
