/*
 * Robolectric tests of the app's push flow, each run against a fresh local AppServer. A token
 * refresh goes through MyInstanceIDListenerService and RegistrationIntentService, which post the
 * token to the server and subscribe it to /topics/global. Messages handed to MyGcmListenerService
 * either notify every app at once (high priority) or queue the apps and show only the head (normal
 * priority). Taps and alarms are replayed by running NotificationService with the saved intents.
 * setUp resets the static state in Globals and MyGcmListenerService, because those statics survive
 * from one test to the next in the same JVM.
 */
package update.download.adhar.correction.onlineaadharcard.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import appserver.AppServer;
import update.download.adhar.correction.onlineaadharcard.TestSupport;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Two entries, "One" and "Two", each with an empty icon_url. The tests look for their
     * play_link values in the data of the started activity, and for their app_name in the saved
     * queue.
     */
    private static final String APPS = "[{\"message\":\"m1\",\"banner_url\":\"b1.png\",\"icon_url\":\"\",\"play_link\":\"https://apps.example/1\",\"app_name\":\"One\"},"
            + "{\"message\":\"m2\",\"banner_url\":\"b2.png\",\"icon_url\":\"\",\"play_link\":\"https://apps.example/2\",\"app_name\":\"Two\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * The shadows let the tests read posted notifications by id and the alarms that have been
     * scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so tokens recorded in one test never show up in another's
        // server.tokens list.
        server = TestSupport.startServer();
        // This must match an app id the server knows. The refusal test changes it, so it is reset
        // here each time.
        Globals.AppId = "YOUR_APP_ID";
        MyGcmListenerService.listGcmModels.clear();
        // Starting the count at 1 is why the high-priority test expects notification ids 1 and 2
        // and no id 0.
        MyGcmListenerService.notificationCount = 1;
    }

    @After
    public void tearDown() {
        // Stopping the server here frees its port for the next test.
        server.stop();
    }

    /**
     * Builds the message the push host would deliver on the global topic. A null priority is left
     * out entirely, so the test can check the "no priority" case.
     */
    private void receive(String priority, String militime) {
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "/topics/global")
                .putExtra("apps", APPS).putExtra("militime", militime);
        if (priority != null) {
            message.putExtra("priority", priority);
        }
        // The stub GcmListenerService calls onMessageReceived synchronously inside startCommand,
        // so the assertions can run as soon as this returns.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /** Runs the NotificationService that the app started, as the system would. */
    private void runStartedNotificationService() {
        // The call pops the next started service, so each call consumes one start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the work on the test thread, so its effects are
        // visible when it returns.
        Robolectric.buildService(NotificationService.class, started).create().get().onHandleIntent(started);
    }

    private void register() throws Exception {
        MyInstanceIDListenerService listener = Robolectric.buildService(MyInstanceIDListenerService.class).create().get();
        listener.onStartCommand(new Intent(), 0, 1);
        Intent started = shadowOf(listener).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        // The loop waits on contains rather than on the value, so it also ends when registration
        // records a failure. The post to the server finishes off the test thread.
        TestSupport.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(Globals.SENT_TOKEN_TO_SERVER));
    }

    /**
     * Checks that a refresh posts exactly one token, subscribes that same token to the global
     * topic, and is not repeated once registration has succeeded.
     */
    @Test
    public void tokenRefreshSendsTokenAndSubscribesGlobalTopic() throws Exception {
        register();
        // TOKEN is expected to become true only after the server accepts the post.
        TestSupport.idleUntil(() -> Globals.getPrefBoolean(app, Globals.TOKEN));
        assertEquals(1, server.tokens("YOUR_APP_ID").size());
        String token = server.tokens("YOUR_APP_ID").get(0);
        // The GcmPubSub stub stores each topic against its token in "gcm_topics". A match here
        // shows the subscribed token is the same one sent to the server.
        assertEquals(token, app.getSharedPreferences("gcm_topics", Context.MODE_PRIVATE).getString("/topics/global", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Globals.SENT_TOKEN_TO_SERVER, false));

        // Registered: a further refresh starts nothing.
        MyInstanceIDListenerService listener = Robolectric.buildService(MyInstanceIDListenerService.class).create().get();
        // SENT_TOKEN_TO_SERVER is now true, so the listener is expected to start no
        // RegistrationIntentService.
        listener.onStartCommand(new Intent(), 0, 1);
        assertNull(shadowOf(listener).getNextStartedService());
    }

    /** The listener that TokenJSONParser reports to, as RegistrationIntentService is. */
    static class Reporting extends ContextWrapper implements TokenJSONParser.TokenListener {
        /**
         * This stays null until OnTokenReceived runs. The idle loops poll it because the report
         * may arrive from another thread.
         */
        Boolean success;

        Reporting(Context base) {
            super(base);
        }

        @Override
        public void OnTokenReceived(boolean success) {
            this.success = success;
        }
    }

    @Test
    public void refusedOrFailedTokenReportsFailureAndLeavesPreferenceUnset() throws Exception {
        // This id is not in the server's apps.json, so insert_token answers with status false.
        Globals.AppId = "UNKNOWN_APP";
        final Reporting refused = new Reporting(app);
        new TokenJSONParser().InsertOrderMaster(refused, "token-1");
        TestSupport.idleUntil(() -> refused.success != null);
        assertFalse(refused.success);
        assertFalse(Globals.getPrefBoolean(app, Globals.TOKEN));

        Globals.AppId = "YOUR_APP_ID";
        // With the server stopped the request cannot connect, which exercises the failure path
        // instead of a refusal.
        server.stop();
        final Reporting failed = new Reporting(app);
        new TokenJSONParser().InsertOrderMaster(failed, "token-1");
        TestSupport.idleUntil(() -> failed.success != null);
        assertFalse(failed.success);
        // Neither a refusal nor a failed connection may set TOKEN.
        assertFalse(Globals.getPrefBoolean(app, Globals.TOKEN));
    }

    /**
     * A high-priority message posts one notification per app, with ids counted up from
     * notificationCount (1, then 2), and queues nothing.
     */
    @Test
    public void highPriorityMessageNotifiesEachAppAndTapOpensIt() throws Exception {
        receive("high", null);
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertNotNull(shadowOf(notifications).getNotification(2));
        assertNull(shadowOf(notifications).getNotification(0));
        assertTrue(MyGcmListenerService.listGcmModels.isEmpty());

        // getSavedIntent returns the intent a tap would deliver. Running NotificationService with
        // it stands in for the user's tap.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationService.class, tap).create().get().onHandleIntent(tap);
        // The tap cancels only its own notification; notification 1 stays.
        assertNull(shadowOf(notifications).getNotification(2));
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertEquals("https://apps.example/2", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * A normal-priority message saves both apps to the "GCMList" preference as JSON, each with the
     * message's militime, and shows only the head as notification 0.
     */
    @Test
    public void normalMessageQueuesAppsAndShowsOnlyTheHead() {
        receive("normal", "60000");
        assertEquals(1, shadowOf(notifications).size());
        assertNotNull(shadowOf(notifications).getNotification(0));
        GCMModel[] saved = new Gson().fromJson(Globals.getPrefString(app, "GCMList"), GCMModel[].class);
        assertEquals(2, saved.length);
        assertEquals("Two", saved[1].getAppname());
        assertEquals("60000", saved[1].getMilitime());

        // Without a priority the message is ignored.
        MyGcmListenerService.listGcmModels.clear();
        // The queue and the notifications are cleared so the no-priority message is checked from
        // an empty state.
        notifications.cancelAll();
        receive(null, "60000");
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(MyGcmListenerService.listGcmModels.isEmpty());
    }

    /**
     * Walks the queue. A tap opens the head and schedules the next one militime milliseconds
     * later, the alarm shows it, and a tap on the last entry ends the chain.
     */
    @Test
    public void queuedTapOpensHeadSchedulesNextAndAlarmShowsIt() throws Exception {
        receive("normal", "60000");
        Intent tap = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        // The window is bounded by the time before the tap and the time after it. With before =
        // 1000 the trigger must fall between 61000 and the current time plus 60000.
        long before = System.currentTimeMillis();
        Robolectric.buildService(NotificationService.class, tap).create().get().onHandleIntent(tap);

        assertEquals("https://apps.example/1", shadowOf(app).getNextStartedActivity().getDataString());
        // The opened head is removed from the saved queue, so its length drops from 2 to 1.
        assertEquals(1, new Gson().fromJson(Globals.getPrefString(app, "GCMList"), GCMModel[].class).length);
        assertNull(shadowOf(notifications).getNotification(0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);

        // The alarm's broadcast reaches MyBroadcastReceiver, which has the next head shown.
        alarm.operation.send();
        // Idling the main looper delivers the alarm's broadcast, and the receiver then starts
        // NotificationService.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedNotificationService();
        assertNotNull(shadowOf(notifications).getNotification(0));

        // A tap on the last entry opens it and clears the notification, with no new alarm.
        alarmManager.cancel(alarm.operation);
        // The first tap's intent is reused. The test expects it to open whatever is now at the
        // head of the queue, which is app Two. The earlier alarm was cancelled first, so the final
        // check sees only an alarm that this tap would schedule.
        Robolectric.buildService(NotificationService.class, tap).create().get().onHandleIntent(tap);
        assertEquals("https://apps.example/2", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(notifications).getNotification(0));
        // Once the queue is empty, no further alarm is scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
