/*
 * Gets a push token for the sender id in the gcm_defaultSenderId string resource, hands it to
 * TokenSender, and subscribes it to each entry of TOPICS under the /topics/ prefix. Whether both
 * steps return without an exception is recorded as sentTokenToServer in the default shared
 * preferences, a different file from AdConfig's.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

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

        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    /**
     * Stops the service once TokenSender reports back, whatever the outcome.
     */
    @Override
    public void onTokenSent(boolean success) {
        stopSelf();
    }

    @Override
    protected void onHandleIntent( Intent intent) {
         SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try
        {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on network work, which is allowed here because onHandleIntent runs
            // off the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
            loadAppLinks(token);

            subscribeTopics(token);
            // Set only after the send call and the subscriptions return without throwing; an
            // exception from any of them stores false.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        }
        catch (Exception ex)
        {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }


    }
}
