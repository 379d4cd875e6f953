/*
 * Starts NotificationService with isSend set to true whenever a broadcast arrives, which makes
 * that service reload its saved queue and notify about the first entry. The service is started
 * from the context passed to onReceive.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    Context context;

    public MyBroadcastReceiver() {

    }

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent notificationintent = new Intent(context.getApplicationContext(), NotificationService.class);
        notificationintent.putExtra("isSend", true);
        context.startService(notificationintent);
    }
}
