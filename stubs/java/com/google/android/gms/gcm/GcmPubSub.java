// Stand-in for the push service's topic subscriptions: a subscription is only logged.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class GcmPubSub {

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    /**
     * Never throws, unlike the library's subscribe, which declares IOException.
     */
    public void subscribe(String token, String topic, Bundle extras) {
        Log.i("gcm", "subscribed to " + topic);
    }
}
