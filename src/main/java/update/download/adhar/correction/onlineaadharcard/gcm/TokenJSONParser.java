/*
 * Sends the device's push token to the server and reports the result through a callback on the
 * calling Context. InsertOrderMaster builds a Volley queue for each call, posts a JSON body, and
 * stops the queue in the success listener and in the error listener, so each queue serves one
 * request. The TOKEN preference written on success is what SplashActivity checks before it starts
 * registration again.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import update.download.adhar.correction.onlineaadharcard.global.Globals;

/**
 * The Context passed to InsertOrderMaster must implement TokenListener, because the result is
 * delivered by casting it.
 */
public class TokenJSONParser {

    /**
     * Assigned from the context each time a result is delivered, not when the parser is created.
     */
    TokenListener listener;

    public interface TokenListener {
        public void OnTokenReceived(boolean success);
    }

    /**
     * Posts the push token with Globals.AppId to strURL + "insert_token". A true "status" sets the
     * TOKEN preference; a false status, a parse error or a network error reports failure.
     */
    public void InsertOrderMaster(final Context context, String token) {
        try {
            final RequestQueue queue = Volley.newRequestQueue(context);
            String url = Globals.strURL + "insert_token";
            final JSONObject jobj = new JSONObject();
            jobj.put("app_id", Globals.AppId);
            jobj.put("token", token);
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jobj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // After this stop the queue takes no further requests; a second call
                            // to InsertOrderMaster builds its own.
                            queue.stop();
                            Log.e("token response", response.toString());
                            // optBoolean gives false when "status" is missing or is not a boolean,
                            // so such a response counts as a failure instead of throwing.
                            boolean status = response.optBoolean("status");
                            if (status) {
                                // Only success writes the preference; a failure leaves it
                                // untouched, so a true stored earlier stays true.
                                Globals.setPrefBoolean(context, Globals.TOKEN, true);
                            }
                            // The cast runs inside the asynchronous callback, after the method has
                            // returned, so the try around the request no longer covers it.
                            listener = (TokenListener) context;
                            listener.OnTokenReceived(status);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            queue.stop();
                            listener = (TokenListener) context;
                            listener.OnTokenReceived(false);
                        }
                    });
            queue.add(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (TokenListener) context;
            listener.OnTokenReceived(false);
        }
    }
}
