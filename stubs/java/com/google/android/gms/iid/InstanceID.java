// Stand-in for the push service's instance id: each token asked for is a new random one.
package com.google.android.gms.iid;

import android.content.Context;

import java.util.UUID;

public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String senderId, String scope, android.os.Bundle extras) {
        // The library returns its cached token for the same sender and scope.
        return UUID.randomUUID().toString();
    }
}
