package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.content.Intent;

import com.google.android.gms.iid.b;

import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

public class MyInstanceIDListenerService extends b {


    public void a() {
        startRegistrationIfNeeded();
    }

    private void startRegistrationIfNeeded() {
        if (!AdConfig.getBoolPref(this, "token"))
            startService(new Intent(this, RegistrationIntentService.class));
    }


}
