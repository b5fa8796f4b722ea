/*
 * Tests how push messages from MyGcmListenerService become app-promotion notifications and how
 * tapping them and alarms move through NotificationService. The push helper starts the listener
 * service with a JSON list of two apps. A "high" push posts one notification per app at once,
 * while a "normal" push stores the list under the "GCMList" preference and shows one app at a
 * time. Tapping a notification and firing the scheduled alarm each start NotificationService,
 * which the tests run by hand. The static MyGcmListenerService.pendingModels is shared state, so
 * the queue tests clear it before pushing.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Two apps, One then Two; the tests match notifications by app_name, and a tap must open the
     * matching play_link.
     */
    private static final String APPS = "[{\"message\":\"First app\",\"banner_url\":\"one.png\",\"icon_url\":\"\","
            + "\"play_link\":\"market://details?id=one\",\"app_name\":\"One\"},"
            + "{\"message\":\"Second app\",\"banner_url\":\"two.png\",\"icon_url\":\"\","
            + "\"play_link\":\"market://details?id=two\",\"app_name\":\"Two\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void push(String priority) {
        // The listener stub passes the whole extras bundle to onMessageReceived, so every field
        // the service reads must be an extra here; priority picks between posting all apps and
        // queuing them.
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "0")
                .putExtra("priority", priority).putExtra("apps", APPS).putExtra("militime", "60000");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /** Sends the notification's tap, and runs the service that it starts. */
    private void tap(Notification notification) throws Exception {
        // Robolectric only records the service start, so the recorded intent is taken from the
        // queue and run by handle; if the tap started no service, this gives null.
        notification.contentIntent.send();
        handle(shadowOf(app).getNextStartedService());
    }

    private void handle(Intent intent) {
        // onHandleIntent is called directly so the service's work finishes on the test thread
        // before the next assert.
        Robolectric.buildService(NotificationService.class, intent).create().get().onHandleIntent(intent);
    }

    private String appName(Notification notification) {
        // Inflates the notification's RemoteViews into a throwaway parent so the test can read
        // which app the notification shows.
        return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.txtAppName))
                .getText().toString();
    }

    @Test
    public void highPriorityPostsEachAppAndTapOpensIt() throws Exception {
        push("high");
        assertEquals(2, shadowOf(notifications).size());

        // Index 1 is app Two; its tap must cancel only that notification (2 to 1) and open its
        // store link.
        tap(shadowOf(notifications).getAllNotifications().get(1));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("market://details?id=two", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void queuedAppsShowOneByOneThroughTheAlarm() throws Exception {
        MyGcmListenerService.pendingModels.clear();
        push("normal");
        assertEquals(2, new JSONArray(AdConfig.getPref(app, "GCMList")).length());
        assertEquals(1, shadowOf(notifications).size());
        Notification first = shadowOf(notifications).getNotification(0);
        assertEquals("One", appName(first));

        tap(first);
        assertEquals("market://details?id=one", shadowOf(app).getNextStartedActivity().getDataString());
        // The tapped app leaves the stored queue, so 2 stored apps become 1.
        assertEquals(1, new JSONArray(AdConfig.getPref(app, "GCMList")).length());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's PendingIntent, then idles the main looper so the start it causes is
        // delivered before the started service is run.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        handle(shadowOf(app).getNextStartedService());
        assertEquals("Two", appName(shadowOf(notifications).getNotification(0)));
    }

    @Test
    public void queuedPushInANewProcessJoinsTheStoredQueue() throws Exception {
        MyGcmListenerService.pendingModels.clear();
        push("normal");
        // Clearing the in-memory queue between pushes acts like a new process; the second push's 2
        // apps join the 2 stored, giving 4 rather than 2.
        MyGcmListenerService.pendingModels.clear();
        push("normal");
        assertEquals(4, new JSONArray(AdConfig.getPref(app, "GCMList")).length());
    }
}
