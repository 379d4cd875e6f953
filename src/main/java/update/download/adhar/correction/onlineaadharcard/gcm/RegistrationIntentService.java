/*
 * Fetches a GCM instance-ID token for the sender id in gcm_defaultSenderId and passes it to
 * TokenJSONParser to send to the server. It then subscribes the token to each topic in TOPICS and
 * records the outcome in the SENT_TOKEN_TO_SERVER default preference. An exception in any of these
 * steps records false instead of true. TokenJSONParser reports back through OnTokenReceived, which
 * stops the service.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

public class RegistrationIntentService extends IntentService implements TokenJSONParser.TokenListener{

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {

            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network; this is allowed here because IntentService runs
            // onHandleIntent on a worker thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token: " + token);

            sendRegistrationToServer(token);
            subscribeTopics(token);

            // Written once sendRegistrationToServer has returned and every topic subscription has
            // succeeded.
            sharedPreferences.edit().putBoolean(Globals.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);

            sharedPreferences.edit().putBoolean(Globals.SENT_TOKEN_TO_SERVER, false).apply();
        }
    }

    private void sendRegistrationToServer(String token) {
        TokenJSONParser tokenJSONParser = new TokenJSONParser();
        tokenJSONParser.InsertOrderMaster(this,token);
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Each topic name becomes a /topics/ path; with TOPICS = {"global"} the token is
            // subscribed to /topics/global.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void OnTokenReceived(boolean success) {
        stopSelf();
    }
}
