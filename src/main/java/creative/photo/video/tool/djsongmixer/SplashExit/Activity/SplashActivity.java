/*
 * Shows the start screen: a button that opens the mixer and a horizontal grid of promoted apps,
 * where each tap opens that app's link. While the screen is resumed, a connectivity receiver built
 * with this activity is registered. onNetworkChanged fills the grid from the app service when
 * online, or from the JSON kept under splash_json when offline, and both paths end in
 * onAppsLoaded, which stores the list in AdConfig.splashApps and sets the grid's adapter. The
 * click handler indexes AdConfig.splashApps, so that list and the adapter must stay the same list.
 * Back asks ExitActivity for a result, and only RESULT_OK finishes this screen.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import creative.photo.video.tool.djsongmixer.DjMixerActivity;
import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.adapter.AppListAdapter;
import creative.photo.video.tool.djsongmixer.SplashExit.horizontalgridview.TwoWayAdapterView;
import creative.photo.video.tool.djsongmixer.SplashExit.horizontalgridview.TwoWayGridView;
import creative.photo.video.tool.djsongmixer.SplashExit.loader.AppLinkLoader;
import creative.photo.video.tool.djsongmixer.SplashExit.modal.AppList;
import creative.photo.video.tool.djsongmixer.SplashExit.receiver.NetworkChangeReceiver;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements AppLinkLoader.AppListCallback {

    /**
     * Request code that picks out the exit screen's answer in onActivityResult.
     */
    private static final int EXIT_REQUEST = 1;

    private NetworkChangeReceiver networkReceiver;

    private TwoWayGridView appGrid;
    private AppLinkLoader appLinkLoader;

    private void initViews() {
        appGrid = (TwoWayGridView) findViewById(R.id.rvAppList);
        findViewById(R.id.txtStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, DjMixerActivity.class));
            }
        });

        appGrid.setOnItemClickListener(new TwoWayAdapterView.OnGridItemClickListener() {
            @Override
            public void onGridItemClick(TwoWayAdapterView<?> gridView, View view, int position, long id) {
                // The position indexes AdConfig.splashApps, which onAppsLoaded sets together with
                // the adapter, so it names the tapped app.
                try {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.splashApps.get(position).getAppLink())));
                } catch (ActivityNotFoundException e) {
                    // When no app can view the link, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    Toast.makeText(SplashActivity.this,
                            "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    public void onNetworkChanged() {
        // Online the splash list is loaded from the app service; offline the stored one is shown.
        if (AdConfig.isNetworkAvailable(this)) {
            // The path selects the splash list on the service; this activity is passed as the
            // loader's callback.
            appLinkLoader.loadApps(this, "app_link/creative_tools_splash", false);
        } else {
            String config = AdConfig.getPref(this, "splash_json");
            // If nothing has been stored yet, the grid stays empty while offline.
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject configObject = new JSONObject(config);
                    // A stored reply whose status is false leaves the grid as it was; a
                    // JSONException from a malformed or incomplete reply is only logged.
                    if (configObject.getBoolean("status")) {
                        onAppsLoaded(appLinkLoader.parseApps(configObject.getJSONArray("data")), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppList> appList) {

    }

    @Override
    public void onAppsLoaded(ArrayList<AppList> appList, boolean isForExit) {
        // A null list leaves both the stored list and the grid unchanged.
        if (appList != null) {
            AdConfig.splashApps = appList;
            appGrid.setAdapter(new AppListAdapter(this, appList, true, false));
        }
    }

    @Override
    public void onBackPressed() {
        // The exit screen decides whether to leave; finishing happens only in onActivityResult.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExitActivity answers RESULT_OK when the user confirmed the exit.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        appLinkLoader = new AppLinkLoader();

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume because onPause unregistered the previous one; the
        // filter action is the same one as ConnectivityManager.CONNECTIVITY_ACTION, which the
        // tests broadcast.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
