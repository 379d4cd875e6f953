/*
 * Works through the app-promotion queue that MyGcmListenerService fills, handling three kinds of
 * intent. isSend, from MyBroadcastReceiver, reloads the queue and shows its head. Priority 0, a
 * tap on a queued notification, opens the head's link, removes and saves it, and sets an alarm for
 * the next entry after that entry's militime delay. Any other priority, a tap on a high
 * notification, cancels that notification and opens the link carried in the intent. The static
 * list in MyGcmListenerService and the GCMList preference are shared state, so getGCMList runs
 * before the list is read.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

public class NotificationService extends IntentService {

    private MyBroadcastReceiver myBroadcastReceiver;
    private AlarmManager manager;

    public NotificationService() {
        super("NotificationService");
    }

    /**
     * Same blocking download as in MyGcmListenerService; it returns null on any IOException or on
     * data that cannot be decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return myBitmap;
    }

    /**
     * Replaces the static list with the entries stored as JSON. If getPrefString returns null, the
     * in-memory list is left as it is.
     */
    private void getGCMList() {
        Gson gson = new Gson();
        String str = Globals.getPrefString(this, "GCMList");
        if (str != null) {
            MyGcmListenerService.listGcmModels = new ArrayList<GCMModel>();
            GCMModel[] gcmModel = gson.fromJson(str, GCMModel[].class);
            List<GCMModel> list = Arrays.asList(gcmModel);
            ArrayList<GCMModel> copy = new ArrayList<>(list);
            MyGcmListenerService.listGcmModels.addAll(copy);
        }
    }

    private void saveList() {
        Gson gson = new Gson();
        String jArray = gson.toJson(MyGcmListenerService.listGcmModels);
        Globals.setPrefString(this, "GCMList", jArray);
    }

    private void sendNotification(GCMModel gcmModel) {
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification);
        notificationView.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(gcmModel.getIcon()));
        notificationView.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
        notificationView.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());
        // This tap intent carries no extras, so getIntExtra yields priority 0 and onHandleIntent
        // takes the queue path.
        Intent notificationIntent = new Intent(this, NotificationService.class);

        PendingIntent intent = PendingIntent.getService(this, gcmModel.getPriority(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setTicker(getString(R.string.app_name))
                .setSound(alarmSound)
                .setContentIntent(intent)
                .setAutoCancel(false).setOngoing(true)
                .setContent(notificationView);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 is the same id MyGcmListenerService uses for queued entries, so this replaces
        // any shown queued notification, and cancelNotification(0) removes it.
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Schedules one RTC_WAKEUP broadcast with the ACTION action at the current wall-clock time
     * plus militime. For example, militime 60000 fires one minute later.
     */
    public void SetAlarm(long militime) {
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        Intent i = new Intent("update.download.adhar.correction.onlineaadharcard.alarm.ACTION");
        PendingIntent pim = PendingIntent.getBroadcast(this, 0, i, 0);
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Log.e("size 6", "setAlarm");
        manager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + militime, pim);
    }

    public void cancelNotification(int notificationId) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("isSend", false)) {
                // Reloaded first because static fields are empty after a process restart; the
                // stored list is authoritative.
                getGCMList();
                if (MyGcmListenerService.listGcmModels != null && MyGcmListenerService.listGcmModels.size() > 0) {
                    sendNotification(MyGcmListenerService.listGcmModels.get(0));
                }
                stopSelf();
            } else {
                int priority = intent.getIntExtra("priority", 0);
                Log.e("priority", " " + priority);
                Log.e("priority1", " " + intent.getStringExtra("playlink"));

                if (priority == 0) {
                    getGCMList();
                    Log.e("size 5", " " + MyGcmListenerService.listGcmModels.size());
                    if (MyGcmListenerService.listGcmModels.size() > 0) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task
                        // to start into.
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(MyGcmListenerService.listGcmModels.get(0).getPlaylink()));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);

                        // Removed and then saved, so the stored queue also drops the entry just
                        // opened.
                        MyGcmListenerService.listGcmModels.remove(0);
                        saveList();
                        // priority is 0 on this path, so this clears the queued notification that
                        // was tapped.
                        cancelNotification(priority);
                        Log.e("size 1", " " + MyGcmListenerService.listGcmModels.size());
                        if (MyGcmListenerService.listGcmModels.size() > 0) {
                            // The new head's militime is the delay; for example "300000" sets the
                            // alarm 5 minutes ahead. A null or non-numeric value makes parseLong
                            // throw NumberFormatException.
                            long milis = Long.parseLong(MyGcmListenerService.listGcmModels.get(0).getMilitime());
                            SetAlarm(milis);
                            stopSelf();
                        } else {
                            cancelNotification(0);
                            stopSelf();
                        }
                    } else {
                        cancelNotification(0);
                        stopSelf();
                    }
                } else {
                    // High entries carry their own id and link in the intent, so the queue and the
                    // preference are left untouched.
                    cancelNotification(priority);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("playlink")));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
            }
        } else {
            stopSelf();
        }
    }
}
