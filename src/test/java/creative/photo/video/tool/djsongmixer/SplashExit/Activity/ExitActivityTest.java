/*
 * Robolectric tests of the exit screen against the app service from AppServiceRule. A connectivity
 * broadcast fills the grid from the service, and a tapped app opens its store link. After a second
 * a rate dialog appears, and its rate button opens this app's own store page and closes the
 * dialog. Yes returns RESULT_OK and finishes the screen. Offline, the screen shows the list stored
 * under exit_json, and a stored reply whose status is false leaves the shown list unchanged.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.Activity;

import static creative.photo.video.tool.djsongmixer.AppServiceRule.appNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import creative.photo.video.tool.djsongmixer.AppServiceRule;
import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    @Rule
    public AppServiceRule appService = new AppServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private void networkChanged() {
        // Offline, the reload runs while the broadcast is delivered, so idling the main looper
        // once is enough and there is no network reply to wait for.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsExitListOpensTappedAppAndYesConfirms() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The online load answers from another thread, so the test polls with await rather than
        // idling once.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppServiceRule.await(() -> appNames(exit).equals(asList("Ringtone Cutter", "Music Player")));

        ((ViewGroup) ((ViewGroup) exit.findViewById(R.id.rvAppList)).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second item opens Music Player's link as an ACTION_VIEW intent.
        assertEquals("market://details?id=example.musicplayer", shadowOf(exit).getNextStartedActivity().getDataString());
        // Advancing the main looper by one second brings up the rate dialog that is checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.txtRate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        exit.findViewById(R.id.txtYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void noWithinASecondShowsNoRateDialog() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Tapping No right after setup, followed by a second of idling, leaves no dialog shown.
        exit.findViewById(R.id.txtNo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsStoredListAndStoredStatusFalseLeavesIt() {
        // A null active network sends the app down its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdConfig.savePref(app, "exit_json", "{\"status\":true,\"data\":[{\"application_name\":\"Stored App\","
                + "\"application_link\":\"market://details?id=stored\",\"icon_link\":\"icon.png\",\"banner\":\"\"}]}");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        networkChanged();
        assertEquals(asList("Stored App"), appNames(exit));

        AdConfig.savePref(app, "exit_json", "{\"status\":false,\"data\":[]}");
        // The stored reply now has status false, so the grid keeps showing Stored App from before.
        networkChanged();
        assertEquals(asList("Stored App"), appNames(exit));
    }
}
