// Stand-in for the ad service's interstitial ad. It serves no ad: a load reports an error to the
// listener, it is never loaded, and showing does nothing.
package com.facebook.ads;

import android.content.Context;

public class h implements a_2 {
    private j listener;

    public h(Context context, String placementId) {
    }

    public void a(j listener) {
        this.listener = listener;
    }

    // load
    public void a() {
        if (listener != null) {
            listener.a(this, new c());
        }
    }

    // loaded?
    public boolean b() {
        return false;
    }

    // show
    public void c() {
    }
}
