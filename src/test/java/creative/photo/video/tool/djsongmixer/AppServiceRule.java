/*
 * JUnit rule that runs an AppService on the stubs/appservice/data folder around each test and
 * points the app's requests at it. It also holds helpers for tests that must wait on the app's
 * network loads and then read the app names a screen's grid shows.
 */
package creative.photo.video.tool.djsongmixer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import appservice.AppService;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Starts the stand-in app service on loopback with its data folder and points the app at it. */
public class AppServiceRule extends ExternalResource {
    public AppService service;

    @Override
    protected void before() throws Exception {
        service = new AppService(Paths.get("stubs/appservice/data"));
        // The base URL is static and is read when requests are built, so it is set here before any
        // activity under test starts loading.
        AdConfig.baseUrl = service.baseUrl;
    }

    @Override
    protected void after() {
        service.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms so work off the main thread can progress, then idles
        // Robolectric's paused main looper so posted callbacks such as network replies run; 200
        // rounds make up the ten seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so one that never held fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    /** The app names that the activity's app grid shows. */
    public static List<String> appNames(Activity activity) {
        // The grid's first child is the LinearLayout row, which holds one view per app, each with
        // a txtName label.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rvAppList)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }
}
