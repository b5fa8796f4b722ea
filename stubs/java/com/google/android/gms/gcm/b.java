// Stand-in for the push service's topic subscriptions: a subscription is only logged.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class b {

    public static b a(Context context) {
        return new b();
    }

    public void a(String token, String topic, Bundle extras) {
        Log.i("gcm", "subscribed to " + topic);
    }
}
