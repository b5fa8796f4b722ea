/*
 * Handles incoming push messages whose apps field is a JSON array of promoted apps, and turns each
 * app into a custom notification. A priority of "high" shows every app at once, each under a new
 * id from the static notificationId counter. Any other priority appends the apps to the static
 * pendingModels queue, saves that queue as JSON under GCMList through AdConfig, and shows only the
 * head. NotificationService shares the same static queue and stored key; it takes over when a
 * queued notification is tapped and schedules the next one.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class MyGcmListenerService extends GcmListenerService {


    /**
     * Starts at 1 and in this file only grows, so high-priority notifications never reuse id 0,
     * which the queued notification uses; being static, it restarts at 1 when the process does.
     */
    public static int notificationId=1;

    /**
     * The model's priority serves as both PendingIntent request code and notification id, so
     * distinct ids give separate notifications and pending intents, while a repeated id replaces
     * the earlier notification.
     */
    private void showNotification(GCMModel model)
    {

        RemoteViews rv=new RemoteViews(getPackageName(),R.layout.notification);
        // The icon is downloaded synchronously before the notification is posted; a failed
        // download leaves a null bitmap.
        rv.setImageViewBitmap(R.id.ivAppImage,loadBitmap(model.getIcon()));
        rv.setTextViewText(R.id.txtAppName,model.getAppName());
        rv.setTextViewText(R.id.txtAppDescription,model.getMessage());


        Intent i=new Intent(this, NotificationService.class);
        // NotificationService reads these extras: a non-zero priority makes it cancel that id and
        // open playlink directly, while 0 sends it down the queue path.
        i.putExtra("priority",model.getPriority());
        i.putExtra("playlink", model.getPlayLink());

        // FLAG_ONE_SHOT lets this pending intent fire only once.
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
        mNotificationManager.notify(model.getPriority(), mBuilder.build());
    }


    /**
     * Opens a connection on the calling thread and decodes the body as a bitmap; any IOException
     * is swallowed, and null comes back both then and when BitmapFactory cannot decode the body.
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


    /**
     * Shared with NotificationService: its first element is the app currently on display, and the
     * list is rewritten to preferences after every change.
     */
    public static ArrayList<GCMModel> pendingModels=new ArrayList<>();

    /**
     * Serialises the whole queue and replaces the previous stored value.
     */
    private void saveModels()
    {
        Gson gson=new Gson();
        String models= gson.toJson(pendingModels);
        AdConfig.savePref(this,"GCMList",models);
    }

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        // A message with no priority string falls through both branches and does nothing.
        String priority= bundle.getString("priority");
        if(priority!=null)
        {
            if(priority.equals("high"))
            {
                try
                {
                    // An absent or empty apps string skips the message; malformed JSON or an entry
                    // missing any of the five keys throws and is printed, and notifications
                    // already posted for earlier entries stay.
                    if(bundle.getString("apps")!=null&&!bundle.getString("apps").equals(""))
                    {
                        JSONArray jsonObject=new JSONArray(bundle.getString("apps"));
                        if(jsonObject!=null&&jsonObject.length()>0)
                        {
                            // Each high-priority app gets its own notification id
                            for(int i=0;i<jsonObject.length();i++)
                            {
                                GCMModel model=new GCMModel();
                                model.setMessage(jsonObject.getJSONObject(i).getString("message"));
                                // The banner name gets a fixed image base address in front, while
                                // icon_url is used unchanged as the address loadBitmap fetches.
                                model.setBanner("https://appservice.example/app/images/" + jsonObject.getJSONObject(i).getString("banner_url"));
                                model.setIcon(jsonObject.getJSONObject(i).getString("icon_url"));
                                model.setPlayLink(jsonObject.getJSONObject(i).getString("play_link"));
                                model.setAppName(jsonObject.getJSONObject(i).getString("app_name"));
                                // Example: three apps in one high message take ids 1, 2 and 3 when
                                // the counter was 1, leaving it at 4.
                                model.setPriority(notificationId++);

                                showNotification(model);
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }else
            {

                try
                {
                    // As in the high branch, a parse failure stops the loop, but entries appended
                    // and saved before it remain queued.
                    if(bundle.getString("apps")!=null&&!bundle.getString("apps").equals(""))
                    {
                        JSONArray jsonObject=new JSONArray(bundle.getString("apps"));
                        if(jsonObject!=null&&jsonObject.length()>0)
                        {
                            // Other apps join the stored queue; only the first queued one is shown right away
                            String stored=AdConfig.getPref(this,"GCMList");
                            // The stored queue replaces the in-memory one only when something is
                            // stored; with an empty stored string the static list keeps whatever
                            // this process already held.
                            if(!stored.equals(""))
                            {
                                pendingModels=new ArrayList<>(Arrays.asList(new Gson().fromJson(stored,GCMModel[].class)));
                            }
                            for(int i=0;i<jsonObject.length();i++)
                            {
                                GCMModel model=new GCMModel();
                                model.setMessage(jsonObject.getJSONObject(i).getString("message"));
                                model.setBanner("https://appservice.example/app/images/" + jsonObject.getJSONObject(i).getString("banner_url"));
                                model.setIcon(jsonObject.getJSONObject(i).getString("icon_url"));
                                model.setPlayLink(jsonObject.getJSONObject(i).getString("play_link"));
                                model.setAppName(jsonObject.getJSONObject(i).getString("app_name"));
                                // Every app in one message gets the message-level militime, not a
                                // value from its own entry.
                                model.setMilitime(bundle.getString("militime"));
                                // Priority 0 gives every queued notification id 0, so a newly
                                // shown head replaces an earlier queued notification rather than
                                // stacking.
                                model.setPriority(0);
                                pendingModels.add(model);
                                // Saving inside the loop persists each appended entry before the
                                // next one is parsed.
                                saveModels();
                                // Size 1 means the queue was empty before this append; for
                                // example, an empty queue receiving three apps shows only the
                                // first, and the other two wait for NotificationService.
                                if (pendingModels.size()==1)
                                {
                                    showNotification(model);
                                }
                            }
                        }
                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }



            }
        }
    }

}
