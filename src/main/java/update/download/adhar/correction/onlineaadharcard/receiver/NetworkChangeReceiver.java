/*
 * Forwards connectivity broadcasts to the splash or exit screen that created it, by calling that
 * screen's setNetworkdetail. The no-argument constructor leaves hostContext null, so broadcasts
 * then do nothing.
 */
package update.download.adhar.correction.onlineaadharcard.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import update.download.adhar.correction.onlineaadharcard.activity.ExitActivity;
import update.download.adhar.correction.onlineaadharcard.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context hostContext;

    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context context) {
        hostContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's own context is ignored, and only the stored host decides which screen is
        // called.
        if (hostContext instanceof SplashActivity) {
            ((SplashActivity) hostContext).setNetworkdetail();
        } else if (hostContext instanceof ExitActivity) {
            ((ExitActivity) hostContext).setNetworkdetail();
        }
    }
}
