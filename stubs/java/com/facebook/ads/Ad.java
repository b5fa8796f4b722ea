// Stand-in for the ad service's ad type: the interstitial stand-in is one.
package com.facebook.ads;

/**
 * Declares no methods, unlike the library's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
