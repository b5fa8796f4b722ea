/*
 * Forwards each received broadcast to the screen passed at construction, ignoring the intent, so
 * that screen can react, for example to a network change.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import creative.photo.video.tool.djsongmixer.SplashExit.Activity.ExitActivity;
import creative.photo.video.tool.djsongmixer.SplashExit.Activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context activity;

    /**
     * With this constructor the held context stays null, so onReceive does nothing.
     */
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context context) {
        this.activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both instanceof checks are false for null or any other context type, so nothing is
        // called.
        if (this.activity instanceof ExitActivity) {
            ((ExitActivity) this.activity).refreshContent();
        } else if (this.activity instanceof SplashActivity) {
            ((SplashActivity) this.activity).onNetworkChanged();
        }
    }
}
