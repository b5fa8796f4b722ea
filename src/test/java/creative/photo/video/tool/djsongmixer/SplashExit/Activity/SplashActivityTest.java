/*
 * One end-to-end test of the start screen. It checks that the launcher intent resolves to
 * SplashActivity, that a connectivity broadcast loads Beat Maker and Voice Changer from the
 * service, that Start opens the mixer, and that Back asks ExitActivity and finishes on RESULT_OK.
 * It then cuts the network and stops the service; a new splash screen still shows the same two
 * apps, read from the list stored during the online load.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.Activity;

import static creative.photo.video.tool.djsongmixer.AppServiceRule.appNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import creative.photo.video.tool.djsongmixer.AppServiceRule;
import creative.photo.video.tool.djsongmixer.DjMixerActivity;
import creative.photo.video.tool.djsongmixer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public AppServiceRule appService = new AppServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsServiceListStartsMixerAndStoresListForOffline() throws Exception {
        // The manifest's launcher entry must point at SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppServiceRule.await(() -> appNames(splash).equals(asList("Beat Maker", "Voice Changer")));

        splash.findViewById(R.id.txtStart).performClick();
        assertEquals(DjMixerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.onBackPressed();
        Intent exit = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // This answers as the exit screen would, and RESULT_OK for the exit request finishes the
        // splash screen.
        shadowOf(splash).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the service stopped, the names can only come from what the first load stored.
        appService.service.stop();
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The offline path reads the stored list without any network work, so one idle is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("Beat Maker", "Voice Changer"), appNames(offline));
    }
}
