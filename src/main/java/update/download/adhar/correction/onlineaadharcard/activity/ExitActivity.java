/*
 * Confirmation screen shown when leaving the app: Yes finishes with RESULT_OK, No reopens
 * SplashActivity, and the back key is ignored, so one of the two must be chosen. A grid lists
 * other apps. Online, it shows the list cached in Globals.exitAppList at once, then asks
 * AppListJSONParser for a fresh one that arrives in OnAppListReceived. Offline, it parses the JSON
 * saved under Globals.EXIT_JSON instead. A NetworkChangeReceiver is registered in onResume and
 * unregistered in onPause.
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.adapter.AppListAdapterBack;
import update.download.adhar.correction.onlineaadharcard.global.Globals;
import update.download.adhar.correction.onlineaadharcard.modal.AppList;
import update.download.adhar.correction.onlineaadharcard.parser.AppListJSONParser;
import update.download.adhar.correction.onlineaadharcard.receiver.NetworkChangeReceiver;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private TextView no;
    private TextView yes, txtPrivacyPolicy;
    BroadcastReceiver networkReceiver;
    GridView appGridView;
    AppListJSONParser jsonParser;
    /**
     * Backs both the grid's adapter and its item clicks, so a grid position indexes this list
     * directly.
     */
    ArrayList<AppList> exitAppList;

    private void bindConfirmExit() {
        exitAppList = new ArrayList<>();

        appGridView = (GridView) findViewById(R.id.gvAppList);
        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        txtPrivacyPolicy = (TextView) findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both a connection and a known privacy link; if either check fails, the
                // same no-connection toast is shown.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent intent = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining exit restarts from SplashActivity, and this screen is finished rather
                // than left on the back stack.
                Intent intent = new Intent(ExitActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });



        appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Opens the app's URL with ACTION_VIEW. If no installed app can handle it,
                    // startActivity throws ActivityNotFoundException, which is caught to show a
                    // toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(exitAppList.get(position).getAppUrl()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Left empty, so the back key does nothing here and the screen closes only through Yes or No.
     */
    @Override
    public void onBackPressed() {

    }


    private void requestAppListExit() {
        // The reply comes back through OnAppListReceived, because this activity is passed as the
        // listener.
        jsonParser.SelectAllApps(this, "app_link/update_and_download_adharcard_exit", true);

    }

    private void setRecyclerView(ArrayList<AppList> list) {
        // Clearing before copying makes repeated calls replace the shown items rather than append
        // to them.
        exitAppList.clear();
        for (int i = 0; i < list.size(); i++) {
            exitAppList.add(list.get(i));
            Log.d("size", "setRecyclerView: " + exitAppList.size());
        }
        final AppListAdapterBack adapter = new AppListAdapterBack(this, exitAppList);
        // runOnUiThread runs the adapter assignment at once when already on the UI thread and
        // posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appGridView.setAdapter(adapter);
            }
        });
        appGridView.setVisibility(View.VISIBLE);
    }

    private void showMoreApps() {
        // Offline fallback. The saved response must have status true and a non-empty data array
        // before anything is shown.
        String response = Globals.getPrefString(this, Globals.EXIT_JSON);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);

                if (json.getBoolean("status")) {
                    // org.json's optString returns an empty string for a missing key, so the
                    // isEmpty test is what keeps an absent link from overwriting the stored one.
                    if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                        Globals.accountLink = json.optString("ac_link");
                    }
                    if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                        Globals.privacyPolicy = json.optString("privacy_link");
                    }
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        ArrayList<AppList> array_list = jsonParser.SetAppListPropertiesFromJSONArray(jsonArray);
                        // null when an item lacks a key
                        if (array_list != null) {
                            setRecyclerView(array_list);
                        }
                    }
                }

            } catch (JSONException e) {
                // A malformed saved response is only printed, and the grid is left as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        jsonParser = new AppListJSONParser();

        // Must run before setNetworkdetail, because setRecyclerView uses exitAppList and
        // appGridView, which are both created here.
        bindConfirmExit();

        setNetworkdetail();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume, replacing the one unregistered in the last pause.
        networkReceiver = new NetworkChangeReceiver(ExitActivity.this);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void setNetworkdetail() {
        // When online, any cached list is shown first and then a fresh request is sent anyway.
        // When offline, only the saved JSON is used.
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            showMoreApps();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> array_list, boolean isExit) {

        // A null or empty reply resets Globals.exitAppList to a new empty list and empties the
        // grid, so apps from an earlier reply are not kept.
        if (array_list != null && array_list.size() > 0) {
            Globals.exitAppList = array_list ;
            setRecyclerView(array_list);
        } else {
            Globals.exitAppList = new ArrayList<>();
            setRecyclerView(Globals.exitAppList);
        }
    }
}
