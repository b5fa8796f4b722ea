/*
 * Reacts to a token refresh by starting RegistrationIntentService, unless the boolean preference
 * "token" in AdConfig's preferences is true; a missing value reads as false, so registration then
 * runs.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

public class MyInstanceIDListenerService extends InstanceIDListenerService {


    public void onTokenRefresh() {
        startRegistrationIfNeeded();
    }

    private void startRegistrationIfNeeded() {
        if (!AdConfig.getBoolPref(this, "token"))
            startService(new Intent(this, RegistrationIntentService.class));
    }


}
