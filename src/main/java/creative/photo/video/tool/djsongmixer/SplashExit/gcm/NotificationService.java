/*
 * Runs the queued side of the promoted-app notifications on IntentService's worker thread, sharing
 * MyGcmListenerService's static pendingModels list and the GCMList preference. An intent with
 * isSend true reloads the queue and shows its head under notification id 0. Otherwise a priority
 * extra of 0 means a queued notification was tapped: the service opens the head's store link,
 * removes and saves the head, then sets an alarm delayed by the next entry's militime, or clears
 * id 0 if the queue is now empty. A non-zero priority opens the given playlink and cancels that
 * notification.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class NotificationService extends IntentService {
    public NotificationService() {
        super("NotificationService");
    }


    /**
     * Same blocking download as in MyGcmListenerService: null on IOException or on data
     * BitmapFactory cannot decode.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            bm = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
        } catch (IOException ignored) {

        }
        return bm;
    }


    private AlarmManager alarmManager;

    private MyBroadcastReceiver alarmReceiver;
    /**
     * Replaces the shared in-memory queue with a fresh list parsed from the GCMList JSON, so the
     * stored copy wins over anything held only in memory.
     */
    private void loadModels()
    {
        Gson gson=new Gson();
        String json=AdConfig.getPref(this,"GCMList");
        if(json!=null)
        {
            MyGcmListenerService.pendingModels =new ArrayList<>();
            GCMModel[] models=gson.fromJson(json,GCMModel[].class);
            MyGcmListenerService.pendingModels.addAll(new ArrayList<GCMModel>(Arrays.asList(models)));

        }

    }

    /**
     * The tap intent carries no extras, so onHandleIntent reads priority as 0 and takes the queue
     * path.
     */
    private void showNotification(GCMModel model)
    {

        RemoteViews rv=new RemoteViews(getPackageName(),R.layout.notification);
        rv.setImageViewBitmap(R.id.ivAppImage, loadBitmap(model.getIcon()));
        rv.setTextViewText(R.id.txtAppName, model.getAppName());
        rv.setTextViewText(R.id.txtAppDescription, model.getMessage());



        Intent i=new Intent(this, NotificationService.class);
        PendingIntent pi= PendingIntent.getService(this,model.getPriority(),i, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_bell_1)
                        .setContentTitle(getString(R.string.app_name))
                        .setSound(soundUri)
                        .setContentIntent(pi)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setContent(rv);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Always posts under id 0, the id the queue path cancels.
        mNotificationManager.notify(0, mBuilder.build());
    }

    private void saveModels()
    {
        Gson gson=new Gson();
        String models= gson.toJson(MyGcmListenerService.pendingModels);
        AdConfig.savePref(this, "GCMList", models);

    }

    /**
     * Removes a posted notification by id; an id with nothing posted is simply not found.
     */
    public void cancelNotification(int id) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        nMgr.cancel(id);
    }

    /**
     * The argument is added to the current wall-clock time in milliseconds, so 60000 sets the
     * one-shot RTC_WAKEUP alarm a minute from now; request code 0 and the fixed action make each
     * call match the same PendingIntent, so a new call replaces the pending alarm.
     */
    public  void scheduleAlarm(long minute) {

        alarmReceiver = new MyBroadcastReceiver(this);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                new Intent(
                        "creative.photo.video.tool.djsongmixer.alarm.ACTION"), 0);
        alarmManager = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis()+minute, pi);

    }
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!=null)
        {
            // Alarm fired: show the next queued app
            if(intent.getBooleanExtra("isSend",false))
            {
                // Reloading from preferences finds a queue saved before the process restarted,
                // when the static list would otherwise be empty.
                loadModels();
                if(MyGcmListenerService.pendingModels !=null&&MyGcmListenerService.pendingModels.size()>0)
                {
                    showNotification(MyGcmListenerService.pendingModels.get(0));

                }
                stopSelf();
            }
            else {
                // A missing priority defaults to 0, which is how taps on queued notifications,
                // whose intents carry priority 0 or no extra at all, reach the queue branch.
                int id=intent.getIntExtra("priority",0);
                if(id==0)
                {
                    // Queued app tapped: open it, drop it from the queue and schedule the next one
                    loadModels();
                    if(MyGcmListenerService.pendingModels.size()>0)
                    {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service, which has no task of its own.
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(MyGcmListenerService.pendingModels.get(0).getPlayLink()));
                        in.addCategory(Intent.CATEGORY_BROWSABLE);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);

                        // The head is removed and saved before the alarm is set, so the later
                        // isSend run loads the new head.
                        MyGcmListenerService.pendingModels.remove(0);
                        saveModels();
                        cancelNotification(id);
                        if(MyGcmListenerService.pendingModels.size()>0)
                        {
                            // The next entry's militime must parse as a long; a missing or
                            // non-numeric value throws out of onHandleIntent.
                            scheduleAlarm(Long.parseLong(MyGcmListenerService.pendingModels.get(0).getMilitime()));
                            stopSelf();
                        }
                        else
                        {
                            cancelNotification(0);
                            stopSelf();
                        }
                    }
                    else
                    {
                        cancelNotification(0);
                        stopSelf();
                    }

                }
              else
                {
                    // Here id is the tapped notification's own id; the service is not stopped
                    // explicitly, and IntentService stops itself once no intents remain.
                    cancelNotification(id);
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("playlink")));
                    in.addCategory(Intent.CATEGORY_BROWSABLE);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    return;
                }
            }

        }
        else
        {
            stopSelf();
        }


    }
}
