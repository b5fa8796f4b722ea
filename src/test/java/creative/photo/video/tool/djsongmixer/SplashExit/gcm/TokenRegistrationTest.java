/*
 * Tests that a token refresh registers the push token with the loopback AppService exactly once.
 * The refresh service must start RegistrationIntentService, which gets a token and sends it. After
 * it finishes, two preference flags are set and the server holds one token. A second refresh must
 * then start no service.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import creative.photo.video.tool.djsongmixer.AppServiceRule;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest {
    @Rule
    public AppServiceRule appService = new AppServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tokenRefreshRegistersTheTokenOnce() throws Exception {
        // The stub calls onTokenRefresh on every start, so this one start must be enough to queue
        // the registration service.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        // Both the "token" flag in AdConfig's preferences and sentTokenToServer in the default
        // preferences must be set before the server's token count is checked.
        AppServiceRule.await(() -> AdConfig.getBoolPref(app, "token")
                && PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        assertEquals(1, appService.service.tokens.size());

        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        // The InstanceID stub returns a new token on every call, so a second registration would
        // add a second token; the stored flags must stop the refresh from starting one.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
