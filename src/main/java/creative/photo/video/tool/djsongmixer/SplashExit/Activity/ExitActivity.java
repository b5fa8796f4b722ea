/*
 * Runs the app's exit screen: a grid of promoted apps, Yes and No buttons, a rate-us entry, and a
 * rate dialog that pops up after creation. The grid gets its data in one of two ways: online,
 * AppLinkLoader fetches it and hands it back through onAppsLoaded; offline, it is read from the
 * stored "exit_json" preference. Both paths put the list in the static AdConfig.appList, which the
 * grid's click handler also reads by position. A connectivity receiver is active only between
 * onResume and onPause, and refreshContent chooses between the online and offline paths.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.adapter.AppListAdapter;
import creative.photo.video.tool.djsongmixer.SplashExit.horizontalgridview.TwoWayAdapterView;
import creative.photo.video.tool.djsongmixer.SplashExit.horizontalgridview.TwoWayGridView;
import creative.photo.video.tool.djsongmixer.SplashExit.modal.AppList;
import creative.photo.video.tool.djsongmixer.SplashExit.receiver.NetworkChangeReceiver;
import creative.photo.video.tool.djsongmixer.SplashExit.loader.AppLinkLoader;
import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppLinkLoader.AppListCallback {

    /**
     * Replaced by a new adapter on every showAppList call rather than being updated in place.
     */
    private AppListAdapter appAdapter;
    private NetworkChangeReceiver networkReceiver;

    private TwoWayGridView appGrid;
    private TextView yesButton;
    private TextView noButton;
    private LinearLayout rateUsLayout;
    /**
     * Created in onCreate, before either loading path can run, since both loadAppLinks and
     * loadExitConfig dereference it.
     */
    private AppLinkLoader appLinkLoader;

    /**
     * Builds a full-screen translucent dialog that cannot be cancelled, so only the rate text or
     * the close icon dismisses it.
     */
    private void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        dialog.setCancelable(false);

        final TextView txtRate = (TextView) dialog.findViewById(R.id.txtRate);
        final ImageView ivCloseRate = (ImageView) dialog.findViewById(R.id.ivCloseRate);

        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens this app's own store page through the market scheme; any exception
                    // from the launch shows the toast, and the finally block dismisses the dialog
                    // either way.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                }
            }
        });


        ivCloseRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Makes the grid visible even when the list is empty, so an empty result still shows an empty
     * grid.
     */
    private void showAppList(ArrayList<AppList> appList) {
        appGrid.setVisibility(View.VISIBLE);
        appAdapter = new AppListAdapter(this, appList, false, true);
        appGrid.setAdapter(appAdapter);
    }

    // true loads the exit app list, false the splash one
    private void loadAppLinks(boolean isRefreshing) {
        if (isRefreshing) {
            // The flag is also passed on to the loader; onAppsLoaded updates the grid only when it
            // comes back true, so a splash-list result is ignored by this screen.
            appLinkLoader.loadApps(this, "app_link/creative_tools_exit", isRefreshing);
        } else {
            appLinkLoader.loadApps(this, "app_link/creative_tools_splash", isRefreshing);
        }
    }

    private void initViews() {

        appGrid = (TwoWayGridView) findViewById(R.id.rvAppList);
        yesButton = (TextView) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);
        rateUsLayout = (LinearLayout) findViewById(R.id.llRateUs);
        rateUsLayout.setOnClickListener(this);

        // The clicked position indexes AdConfig.appList rather than the adapter, which matches
        // because every showAppList call here is given AdConfig.appList.
        appGrid.setOnItemClickListener(new TwoWayAdapterView.OnGridItemClickListener() {
            @Override
            public void onGridItemClick(TwoWayAdapterView<?> gridView, View view, int position, long id) {
                try {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.appList.get(position).getAppLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this,
                            "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    // Uses the stored exit JSON when there is no connection
    private void loadExitConfig() {
        String config = AdConfig.getPref(this, "exit_json");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configObject = new JSONObject(config);
                // A missing "status" key throws JSONException, which is caught below and leaves
                // the grid unchanged; a false status also shows nothing.
                boolean status = configObject.getBoolean("status");
                if (status) {
                    // The links are overwritten only by non-empty values, so a blank field keeps
                    // whatever AdConfig already held.
                    if (configObject.optString("ac_link") != null && !TextUtils.isEmpty(configObject.optString("ac_link"))) {
                        AdConfig.acLink = configObject.optString("ac_link");
                    }
                    if (configObject.optString("privacy_link") != null && !TextUtils.isEmpty(configObject.optString("privacy_link"))) {
                        AdConfig.privacyLink = configObject.optString("privacy_link");
                    }
                    JSONArray dataArray = configObject.getJSONArray("data");
                    // Both branches store a list and show it; an empty "data" array yields an
                    // empty, visible grid.
                    if (dataArray.length() == 0) {
                        AdConfig.appList = new ArrayList<>();
                        showAppList(AdConfig.appList);
                    } else {
                        AdConfig.appList = appLinkLoader.parseApps(dataArray);
                        showAppList(AdConfig.appList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty; only the variant that carries the refresh flag acts on results.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppList> appList) {

    }

    @Override
    public void onAppsLoaded(ArrayList<AppList> appList, boolean isRefreshing) {
        // A null result becomes an empty list so the later size check in refreshContent can read
        // AdConfig.appList without failing.
        if (isRefreshing) {
            if (appList != null) {
                AdConfig.appList = appList;
            } else {
                AdConfig.appList = new ArrayList<>();
            }
            showAppList(AdConfig.appList);
        }
    }

    public void refreshContent() {
        if (AdConfig.isNetworkAvailable(this)) {
            // With a connection, a non-empty list already held is shown at once, and the exit list
            // is then requested; the fresh list replaces it when onAppsLoaded arrives with the
            // flag set to true.
            if (AdConfig.appList.size() > 0) {
                showAppList(AdConfig.appList);
            }
            loadAppLinks(true);
        } else {
            loadExitConfig();
        }
    }

    public void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The empty body swallows the back key, so the screen closes only through Yes or No.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(View v) {
        // Yes returns RESULT_OK so the caller can tell a confirmed exit; No finishes with the
        // default cancelled result.
        if (v.getId() == R.id.txtYes) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.txtNo) {
            finish();
        } else if (v.getId() == R.id.llRateUs) {
            openMarketPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit);

        // Shows the rate dialog one second after creation, once the exit layout is on screen,
        // unless Yes or No has finished the screen by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showRateDialog(ExitActivity.this);
                }
            }
        }, 1000);

        // The loader must exist before the receiver, registered in onResume, can lead to a load.
        appLinkLoader = new AppLinkLoader();

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume; each resume creates a new receiver, so the one removed here is
        // always the one registered most recently.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        // The receiver is given this activity and gets connectivity-change broadcasts only while
        // the screen is resumed.
        registerReceiver(networkReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
