/*
 * Posts a push token as {"token": token} to the app service's token path for AdConfig.serviceId,
 * using a new Volley queue for each call. A reply whose status is true marks the token as sent in
 * the "token" preference. Every outcome, including error replies and exceptions thrown while the
 * request is built, ends in an onTokenSent call on the context that sent it.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import creative.photo.video.tool.djsongmixer.SplashExit.util.AdConfig;

import org.json.JSONObject;

/**
 * Sends the push token to the app service; the context that sends it is told the outcome.
 */
public class TokenSender {
    OnTokenSentListener listener;

    public interface OnTokenSentListener {
        void onTokenSent(boolean success);
    }

    public void sendToken(final Context context, String token) {
        // The context must implement OnTokenSentListener; the cast sits outside the try, so any
        // other context throws ClassCastException to the caller.
        listener = (OnTokenSentListener) context;
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            JSONObject body = new JSONObject();
            body.put("token", token);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AdConfig.baseUrl + "token/" + AdConfig.serviceId, body, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    // optBoolean returns false when status is missing or is not a boolean, and
                    // that counts as a failure.
                    boolean success = response.optBoolean("status");
                    if (success) {
                        AdConfig.saveBoolPref(context, "token", true);
                    }
                    listener.onTokenSent(success);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("Error", "Error: " + volleyError.getMessage());
                    listener.onTokenSent(false);
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onTokenSent(false);
        }
    }
}
