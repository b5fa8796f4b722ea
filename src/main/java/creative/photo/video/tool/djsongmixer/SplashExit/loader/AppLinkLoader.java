/*
 * Fetches the promoted-app list with a Volley GET and hands the result to the calling context,
 * which must implement AppListCallback because every path casts the context to it. Both loadApps
 * overloads build the address from AdConfig.baseUrl, the tag and AdConfig.serviceId, cache the raw
 * reply in AdConfig preferences, and turn the data array into AppList objects through parseApps.
 * Network errors, a false status, missing keys and parse errors all report null, so a null list is
 * the only failure signal. The three-argument overload also fills AdConfig.privacyLink and acLink
 * and passes isForExit on to the callback.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;
import creative.photo.video.tool.djsongmixer.SplashExit.modal.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLinkLoader {
        /**
         * Assigned again from the context on each delivery, so it always refers to the context of
         * the request being answered.
         */
        AppListCallback callback;

        /**
         * The one-argument method receives results from loadApps(context, tag) and the
         * two-argument one from the isForExit overload; an implementer must provide both.
         */
        public interface AppListCallback {
            public void onAppsLoaded(ArrayList<AppList> list);

            public void onAppsLoaded(ArrayList<AppList> list,boolean isForExit);
        }

        /**
         * All or nothing: an entry missing any of the four keys makes the whole result null, not a
         * shorter list, and an empty array gives an empty list; for example, three entries where
         * the second lacks banner yield null.
         */
        public ArrayList<AppList> parseApps(JSONArray jsonArray) {
            ArrayList<AppList> list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AppList appList = new AppList();
                    appList.setApplicationName(jsonArray.getJSONObject(i).getString("application_name"));
                    appList.setApplicationLink(jsonArray.getJSONObject(i).getString("application_link"));
                    appList.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                    appList.setBanner(jsonArray.getJSONObject(i).getString("banner"));
                    list.add(appList);
                }
                return list;
            } catch (Exception e) {
                return null;
            }
        }

        public void loadApps(final Context context,String tag) {
            try {
                RequestQueue queue= Volley.newRequestQueue(context);
                // The address is baseUrl, tag, a slash and serviceId joined directly, so with tag
                // "exit" the part after baseUrl is "exit/" followed by the service id.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AdConfig.baseUrl + tag + "/" + AdConfig.serviceId, new JSONObject(), new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("reponse v soft", response.toString());
                            if (response != null) {
                                // The reply is cached under share_json before its status is
                                // checked, so even a false-status reply overwrites the previous
                                // cache.
                                AdConfig.savePref(context,"share_json", response.toString());
                                if (response.getBoolean("status")) {
                                    // A missing or non-array data field throws here and reaches
                                    // the catch block, which reports null.
                                    JSONArray dataArray = response.getJSONArray("data");
                                    if (dataArray != null) {
                                        callback = (AppListCallback) context;
                                        // parseApps can itself return null, so the callback gets
                                        // null both for a failed request and for an entry with
                                        // missing keys.
                                        callback.onAppsLoaded(parseApps(dataArray));
                                        return;
                                    }
                                    return;
                                }
                                callback = (AppListCallback) context;
                                callback.onAppsLoaded(null);
                                return;
                            }
                            callback = (AppListCallback) context;
                            callback.onAppsLoaded(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback = (AppListCallback) context;
                            callback.onAppsLoaded(null);
                        }
                    }
                }, new Response.ErrorListener() {
                    // Network and HTTP errors are logged and reported as a null list.
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("Error", "Error: " + volleyError.getMessage());
                        callback = (AppListCallback) context;
                        callback.onAppsLoaded(null);
                    }
                });
                queue.add(jsonObjectRequest);
            } catch (Exception e2) {
                // Errors while creating or queueing the request report null before loadApps
                // returns, while the other paths report later through Volley's delivery.
                e2.printStackTrace();
                callback = (AppListCallback) context;
                callback.onAppsLoaded(null);
            }
        }

        public void loadApps(final Context context,String tag, boolean isForExit) {
            try {
                RequestQueue queue=Volley.newRequestQueue(context);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AdConfig.baseUrl + tag + "/" + AdConfig.serviceId, new JSONObject(), new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("reponse1", response.toString());
                            if (response != null) {
                                // The raw reply is cached under exit_json or splash_json according
                                // to isForExit, again before the status is checked.
                                if (isForExit) {
                                    AdConfig.savePref(context, "exit_json", response.toString());
                                } else {
                                    AdConfig.savePref(context, "splash_json", response.toString());
                                }
                                if (response.getBoolean("status")) {
                                    // With status true, both links are required; if ac_link is
                                    // missing the reply throws after privacyLink has been updated,
                                    // and the callback gets null even when data is present.
                                    AdConfig.privacyLink=response.getString("privacy_link");
                                    AdConfig.acLink=response.getString("ac_link");
                                    JSONArray dataArray = response.getJSONArray("data");
                                    if (dataArray != null) {
                                        callback = (AppListCallback) context;
                                        callback.onAppsLoaded(parseApps(dataArray), isForExit);
                                        return;
                                    }
                                    return;
                                }
                                callback = (AppListCallback) context;
                                callback.onAppsLoaded(null, isForExit);
                                return;
                            }
                            callback = (AppListCallback) context;
                            callback.onAppsLoaded(null, isForExit);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback = (AppListCallback) context;
                            callback.onAppsLoaded(null, isForExit);
                        }
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        // Unlike the two-argument overload, errors here are reported without being
                        // logged.
                        callback = (AppListCallback) context;
                        callback.onAppsLoaded(null, isForExit);
                    }
                });
                queue.add(jsonObjectRequest);
            } catch (Exception e2) {
                e2.printStackTrace();
                callback = (AppListCallback) context;
                callback.onAppsLoaded(null, isForExit);
            }
        }
    }
