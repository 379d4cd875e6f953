/*
 * Holds app-wide static state and helpers: the service base URL and app id used to build request
 * URLs, the app lists and links filled in after a fetch, and typed access to one private
 * SharedPreferences file named after the app_name string resource. The static fields are shared by
 * every caller and are not persisted, so their values last only until the process ends.
 */
package update.download.adhar.correction.onlineaadharcard.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.modal.AppList;

public class Globals {

    public static String accountLink;
    public static String privacyPolicy;

    /**
     * These are preference keys under which the raw splash and exit responses are stored as JSON
     * strings.
     */
    public static final String EXIT_JSON = "exit_json";
    public static final String SPLASH_JSON = "splash_json";
    public static final String TOKEN = "token";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    public static String strURL = "https://apps.example/dj/service/";
    public static String AppId = "YOUR_APP_ID";

    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static boolean isRate;

    public static String getPrefString(Context context, String key) {
        // Returns "" when the context is null or the key is unset, so callers cannot tell a
        // missing value from a stored empty one.
        return (context != null) ? context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getString(key, "") : "";
    }

    public static void setPrefString(Context context, String key, String val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        // commit writes synchronously and returns before the next read, so a following
        // getPrefString sees the new value.
        editor.commit();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return (context != null) ? context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean(key, false) : false;
    }

    public static void setPrefBoolean(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static Boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Reports true only if there is an active network and it is connected. No active network
        // gives false.
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }
}
