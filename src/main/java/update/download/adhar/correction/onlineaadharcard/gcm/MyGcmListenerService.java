/*
 * Turns incoming GCM push messages into notifications that promote apps. onMessageReceived parses
 * the "apps" JSON array into GCMModel entries. With priority "high", each entry gets its own
 * numbered notification at once. Otherwise entries are queued in the static listGcmModels, saved
 * as JSON under the GCMList preference, and only the first queued entry is shown.
 * NotificationService reads and changes the same list and preference, and taps on these
 * notifications are routed to it with the entry's priority and link.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

public class MyGcmListenerService extends GcmListenerService {
    /**
     * Running notification id for high-priority entries. It starts at 1 so it stays clear of id 0,
     * which queued entries use. Being static, it goes back to 1 when the process restarts.
     */
    public static int notificationCount = 1;
    /**
     * Queue shared with NotificationService. saveList writes it to preferences so it outlives the
     * process, and NotificationService reloads it from there.
     */
    public static ArrayList<GCMModel> listGcmModels = new ArrayList<>();

    public MyGcmListenerService() {

    }

    /**
     * Downloads and decodes the image on the calling thread. It returns null if the URL is
     * malformed, the connection fails or the data is not a decodable image, and the notification
     * is then built without an image.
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

    private void saveList() {
        Gson gson = new Gson();
        String jArray = gson.toJson(listGcmModels);
        Globals.setPrefString(this, "GCMList", jArray);
    }

    /**
     * Builds an ongoing custom notification from the notification layout. The notification id and
     * the PendingIntent request code are both the entry's priority. High entries (1, 2, 3…)
     * therefore each get their own notification, while queued entries all use 0 and replace one
     * another.
     */
    private void sendNotificationLow(GCMModel gcmModel) {
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification);
        notificationView.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(gcmModel.getIcon()));
        notificationView.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
        notificationView.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());
        // A tap starts NotificationService with these extras. Priority 0 there means "open the
        // queue head"; any other value means "open this playlink and cancel that notification".
        Intent notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.putExtra("priority", gcmModel.getPriority());
        notificationIntent.putExtra("playlink", gcmModel.getPlaylink());

        PendingIntent intent = PendingIntent.getService(this, gcmModel.getPriority(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Ongoing and not auto-cancelled, so the notification stays until NotificationService
        // cancels it by id.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setTicker(getString(R.string.app_name))
                .setSound(alarmSound)
                .setContentIntent(intent)
                .setAutoCancel(false).setOngoing(true)
                .setContent(notificationView);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(gcmModel.getPriority(), notificationBuilder.build());
    }


    @Override
    public void onMessageReceived(String from, Bundle data) {

        // A message with no priority key is ignored entirely.
        String priority = data.getString("priority");
        if (priority != null) {

            if (priority.equals("high")) {

                // A missing or empty "apps" value skips parsing. A malformed array, or an entry
                // missing any of the five keys, throws and is caught below; entries before the bad
                // one have already been notified.
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {

                        JSONArray jsonArray = new JSONArray(data.getString("apps"));
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                GCMModel gcmModel = new GCMModel();
                                gcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                // Only the banner is turned into a full URL by prefixing the
                                // relative banner_url; icon_url and play_link are used as
                                // received.
                                gcmModel.setBanner("http://apps.example/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                gcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                gcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                gcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                // Post-increment: the first high entry since process start gets id
                                // 1, the next 2, and so on across messages.
                                gcmModel.setPriority(notificationCount++);
                                sendNotificationLow(gcmModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {

                        JSONArray jsonArray = new JSONArray(data.getString("apps"));
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                GCMModel gcmModel = new GCMModel();
                                gcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                gcmModel.setBanner("http://apps.example/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                gcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                gcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                gcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                // militime comes from the message's top level, so all entries of
                                // one message share it. NotificationService parses it as the delay
                                // in ms before showing the next queued entry.
                                gcmModel.setMilitime(data.getString("militime"));
                                gcmModel.setPriority(0);
                                // The list is saved after each add, so the preference already
                                // holds earlier entries if a later one throws.
                                listGcmModels.add(gcmModel);
                                saveList();
                                // A notification is shown only when the queue was empty before
                                // this add. For example, with an empty queue and three entries,
                                // the first is shown and the other two wait until
                                // NotificationService moves the queue forward.
                                if (listGcmModels.size() == 1) {
                                    sendNotificationLow(gcmModel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("size 3", " " + listGcmModels.size());
            }
        }
    }
}
