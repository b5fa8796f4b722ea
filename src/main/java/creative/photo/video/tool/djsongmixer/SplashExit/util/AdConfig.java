/*
 * Holds process-wide static settings for the promoted-app feature: the parts of the service
 * address, the privacy and ac links filled from the last successful splash or exit reply, and
 * several AppList lists kept only in memory. Its helpers wrap a connectivity check and string and
 * boolean storage in one private preferences file named after the app_name string resource, which
 * MyGcmListenerService, NotificationService and AppLinkLoader all share.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.modal.AppList;

import java.util.ArrayList;

public class AdConfig {
    public static String baseUrl="https://appservice.example/app/service/";

    public static String serviceId="81";

    /**
     * Null until AppLinkLoader's isForExit overload gets a reply with status true.
     */
    public static String privacyLink;

    public static String acLink;

    public static ArrayList<AppList> appList=new ArrayList<>();
    public static ArrayList<AppList> splashApps=new ArrayList<>();
    public static ArrayList<AppList> exitApps=new ArrayList<>();
    public static ArrayList<AppList> gcmApps=new ArrayList<>();
    public static ArrayList<AppList> extraApps=new ArrayList<>();

    /**
     * True only when there is an active network that reports itself connected.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Returns an empty string, never null, both for a missing key and for a null context, so
     * callers test for an empty string.
     */
    public static String getPref(Context context,String key) {
        String str = "";
        if (context != null) {
            str = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getString(key, "");
        }
        return str;
    }

    /**
     * commit() writes synchronously on the calling thread, so the value is stored when this
     * returns; unlike getPref, a null context throws here.
     */
    public static void savePref(Context context,String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }
    public static void saveBoolPref(Context context,String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }


    /**
     * Defaults to false both for a missing key and for a null context.
     */
    public static boolean getBoolPref(Context context,String key) {
        boolean value = false;
        if (context != null) {
            value = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean(key, false);
        }
        return value;
    }
}
