/*
 * Fetches a list of promoted apps from a web service with Volley and hands the result to the
 * calling Context, which must implement AppListListener. SelectAllApps builds the URL from the
 * base URL, the type and the app id. It caches the raw response under the splash or exit key,
 * stores the privacy and account links in Globals, and then turns the data array into AppList
 * objects. Each failure path reports null instead of a list, and isExit is passed through so the
 * receiver knows which request answered.
 */
package update.download.adhar.correction.onlineaadharcard.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import update.download.adhar.correction.onlineaadharcard.global.Globals;
import update.download.adhar.correction.onlineaadharcard.modal.AppList;

public class AppListJSONParser {

    /**
     * This field is assigned by casting the context at each callback, so the context passed to
     * SelectAllApps is the only recipient.
     */
    AppListListener listener;

    public interface AppListListener {
        public void OnAppListReceived(ArrayList<AppList> arrList, boolean isExit);
    }

    public void SelectAllApps(final Context context, String type, final boolean isExit) {
        try {
            // A new queue is created for each call, and both handlers stop it after its single
            // request finishes.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // type becomes a path segment. For example, type "x" gives strURL + "x/" + AppId.
            String url = Globals.strURL + type + "/" + Globals.AppId;
            final JSONObject jobj = new JSONObject();
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, jobj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            queue.stop();
                            try {
                                Log.e("reponse1", response.toString());
                                if (response != null) {
                                    // isExit chooses the preference key for the raw JSON. The
                                    // cache is written before status is checked, so a response
                                    // whose status is false is still stored.
                                    if (isExit) {
                                        Globals.setPrefString(context, Globals.EXIT_JSON, response.toString());
                                    } else {
                                        Globals.setPrefString(context, Globals.SPLASH_JSON, response.toString());
                                    }
                                    // getBoolean, getString and getJSONArray throw when a key is
                                    // missing or has the wrong type. That lands in the catch
                                    // below, which reports null.
                                    boolean status = response.getBoolean("status");
                                    if (status) {
                                        Globals.privacyPolicy = response.getString("privacy_link");
                                        Globals.accountLink = response.getString("ac_link");
                                        JSONArray jarr = response.getJSONArray("data");
                                        if (jarr != null) {
                                            // The context has to implement AppListListener for
                                            // this cast to succeed.
                                            listener = (AppListListener) context;
                                            listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jarr), isExit);
                                        } else {
                                            listener = (AppListListener) context;
                                            listener.OnAppListReceived(null, isExit);
                                        }
                                    } else {
                                        listener = (AppListListener) context;
                                        listener.OnAppListReceived(null, isExit);
                                    }
                                } else {
                                    listener = (AppListListener) context;
                                    listener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListListener) context;
                                listener.OnAppListReceived(null, isExit);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            queue.stop();
                            listener = (AppListListener) context;
                            listener.OnAppListReceived(null, isExit);
                        }
                    });
            queue.add(getRequest);
        } catch (Exception e) {
            // If building or queueing the request fails, the listener is told null right away,
            // before any network result.
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Maps each array element to an AppList using its application_name, application_link and
     * icon_link fields, keeping array order. If any element lacks one of these fields, the whole
     * result becomes null rather than a partial list. An empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jarr) {
        ArrayList<AppList> arrlst = new ArrayList<AppList>();
        try {
            for (int i = 0; i < jarr.length(); i++) {
                AppList ac = new AppList();
                ac.setAppName(jarr.getJSONObject(i).getString("application_name"));
                ac.setAppUrl(jarr.getJSONObject(i).getString("application_link"));
                ac.setAppImage(jarr.getJSONObject(i).getString("icon_link"));
                arrlst.add(ac);
            }
        } catch (Exception e) {
            arrlst = null;
        }
        return arrlst;
    }
}
