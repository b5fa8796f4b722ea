// Stand-in for the ad service's ad error.
package com.facebook.ads;

/**
 * Has no members, unlike the library's AdError, which carries an error code and message.
 */
public class AdError {
}
