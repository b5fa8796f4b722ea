package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.b;

import creative.photo.video.tool.djsongmixer.R;

public class RegistrationIntentService extends IntentService implements TokenSender.OnTokenSentListener {


    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService()
    {
        super("RegIntentService");
    }

    private void loadAppLinks(String token)
    {
        TokenSender sender=new TokenSender();
        sender.sendToken(this,token);
    }

    private void subscribeTopics(String token) {

        b pubSub = b.a(this);
        for (String topic : TOPICS) {
            pubSub.a(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void onTokenSent(boolean success) {
        stopSelf();
    }

    @Override
    protected void onHandleIntent( Intent intent) {
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try
        {
            com.google.android.gms.iid.a instanceID = com.google.android.gms.iid.a.c(this);
            String token = instanceID.a(getString(R.string.gcm_defaultSenderId), "GCM", null);
            loadAppLinks(token);

            subscribeTopics(token);
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        }
        catch (Exception ex)
        {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }


    }
}
