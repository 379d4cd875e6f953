/*
 * On a token refresh, starts RegistrationIntentService to fetch a new GCM token, unless the
 * Globals.TOKEN boolean preference is already true, in which case nothing happens.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import update.download.adhar.correction.onlineaadharcard.global.Globals;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    private void requestToken() {
        if (!Globals.getPrefBoolean(this, Globals.TOKEN)) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    @Override
    public void onTokenRefresh() {
        requestToken();
    }
}
