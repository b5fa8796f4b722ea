/*
 * Turns any broadcast it receives into a start of NotificationService with isSend set to true,
 * which makes that service show the head of the pending queue; onReceive uses the context passed
 * to it, not the stored field.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
    Context context;
    public MyBroadcastReceiver(Context context)
    {
        this.context=context;

    }
    public MyBroadcastReceiver()
    {

    }
    @Override
    public void onReceive( Context context,  Intent intent) {
        Intent service=new Intent(context.getApplicationContext(), NotificationService.class);
        service.putExtra("isSend",true);
        context.startService(service);
    }



}
