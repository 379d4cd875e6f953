/*
 * Builds the main menu and its horizontal strip of promoted apps. onCreate points the three
 * entries at one listener and then calls setNetworkdetail, which picks where the app list comes
 * from. Online, it shows the shared list from the last fetch at once and asks AppListJSONParser
 * for a fresh list, which arrives later in OnAppListReceived. Offline, it parses the cached JSON
 * instead. Both paths end in setRecyclerView, which copies the list it is given. The connectivity
 * receiver is registered only between onResume and onPause, and the token service starts only
 * while the TOKEN preference is false.
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.adapter.AppListAdapterSplash;
import update.download.adhar.correction.onlineaadharcard.gcm.RegistrationIntentService;
import update.download.adhar.correction.onlineaadharcard.global.Globals;
import update.download.adhar.correction.onlineaadharcard.modal.AppList;
import update.download.adhar.correction.onlineaadharcard.parser.AppListJSONParser;
import update.download.adhar.correction.onlineaadharcard.receiver.NetworkChangeReceiver;

/**
 * Main menu: three entries that open AadharListActivity, and a list of more apps that comes from
 * the network, or from the cached "splash_json" when offline.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    TextView updateAadharView, enrollAadharView, aadharServicesView;
    RecyclerView appRecyclerView;
    BroadcastReceiver networkReceiver;
    AppListJSONParser jsonParser;
    /**
     * Holds the copy made by setRecyclerView, and the adapter shows this list. Adding to or
     * clearing Globals.splashAppList later therefore doesn't change the rows already shown.
     */
    ArrayList<AppList> splashAppList = new ArrayList<>();

    // Each entry opens AadharListActivity with the "Load" value that picks its card.
    View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(SplashActivity.this, AadharListActivity.class);
            if (view == updateAadharView) {
                i.putExtra("Load", "update");
            } else if (view == enrollAadharView) {
                i.putExtra("Load", "enroll");
            } else {
                i.putExtra("Load", "service");
            }
            startActivity(i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        updateAadharView = (TextView) findViewById(R.id.txtUpdateAadhar);
        enrollAadharView = (TextView) findViewById(R.id.txtEnrollAadhar);
        aadharServicesView = (TextView) findViewById(R.id.txtAadharServices);
        appRecyclerView = (RecyclerView) findViewById(R.id.rvAppList);
        appRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        updateAadharView.setOnClickListener(entryClickListener);
        enrollAadharView.setOnClickListener(entryClickListener);
        aadharServicesView.setOnClickListener(entryClickListener);

        jsonParser = new AppListJSONParser();
        // This call must come after appRecyclerView and jsonParser are set, because both branches
        // of setNetworkdetail use them.
        setNetworkdetail();

        // Push registration runs until the server has taken a token.
        if (!Globals.getPrefBoolean(this, Globals.TOKEN)) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    /**
     * The back key goes to the exit screen; this menu closes, and the exit screen's No opens a new
     * one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which creates and registers a new receiver each time, so the one
        // unregistered here is always the one last registered.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(SplashActivity.this);
        // Network changes are heard only while the menu is in front; MoreAppsTest expects a change
        // while offline to show the cached list again.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // The list from the previous fetch shows until the new one arrives.
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }
            // The fetch is asynchronous; its result comes to OnAppListReceived and replaces
            // whatever was shown first. MoreAppsTest checks that the response also ends up under
            // SPLASH_JSON, which is what the offline branch reads.
            jsonParser.SelectAllApps(this, "app_link/update_and_download_adharcard_splash", false);
        } else {
            showMoreApps();
        }
    }

    // Offline fallback that reads the JSON cached under "splash_json"; a false status shows nothing.
    private void showMoreApps() {
        String response = Globals.getPrefString(this, Globals.SPLASH_JSON);
        // A null or empty cache skips parsing, so no adapter is ever set and the strip stays as
        // the layout left it.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("status")) {
                    ArrayList<AppList> list = jsonParser.SetAppListPropertiesFromJSONArray(json.getJSONArray("data"));
                    // The parser can return null, as when an item lacks a field; then nothing is
                    // shown, the same as with a false status.
                    if (list != null) {
                        setRecyclerView(list);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON, or a missing "status" or "data" key, makes getBoolean or
                // getJSONArray throw, so it ends here with nothing shown.
                e.printStackTrace();
            }
        }
    }

    private void setRecyclerView(ArrayList<AppList> list) {
        splashAppList = new ArrayList<>(list);
        appRecyclerView.setAdapter(new AppListAdapterSplash(this, splashAppList));
        // An empty list hides the strip entirely rather than leaving a blank row.
        appRecyclerView.setVisibility(splashAppList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> array_list, boolean isExit) {
        // A null or empty result clears both the shared list and the shown one.
        if (array_list != null && array_list.size() > 0) {
            // The shared list outlives this activity, so the next menu can show it at once while
            // it fetches again.
            Globals.splashAppList = array_list;
        } else {
            Globals.splashAppList = new ArrayList<>();
        }
        setRecyclerView(Globals.splashAppList);
    }
}
