/*
 * Checks SplashActivity's more-apps strip against the local server. A served list should fill the
 * adapter and the cache, and a tap should open the app link, or show a toast when nothing can open
 * it. While offline, a network change should show the cached list, and a refused or failed request
 * should leave the strip empty. shown() tells "no adapter was ever set" apart from "an empty list
 * was set".
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.TestSupport;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Globals fields are static and survive from one test to the next. setUp therefore resets
        // the app id the server answers and empties the shared list that a new menu would
        // otherwise show first.
        Globals.AppId = "YOUR_APP_ID";
        Globals.splashAppList.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int shown(SplashActivity menu) {
        RecyclerView.Adapter<?> adapter = menu.appRecyclerView.getAdapter();
        // -1 means setRecyclerView never ran; 0 means it ran with an empty list.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void menuShowsServedAppsOpensThemAndRefreshesOnNetworkChange() throws Exception {
        final SplashActivity menu = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two is the number of apps the server holds for this app id.
        TestSupport.idleUntil(() -> shown(menu) == 2);
        assertEquals("PAN Card Status", Globals.splashAppList.get(0).getAppName());
        // The fetch stored the response under SPLASH_JSON; the offline steps below rely on that
        // cache path.
        assertTrue(new JSONObject(Globals.getPrefString(context, Globals.SPLASH_JSON)).getBoolean("status"));

        RecyclerView list = menu.appRecyclerView;
        // Children exist only after measure and layout, which the clicks below need.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Tapping the second card sends an ACTION_VIEW intent for that app's link.
        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/app/voter-list-search", view.getDataString());

        // With activity checking on, an intent that no activity can handle fails, and the adapter
        // shows its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // Offline, a network change shows the cached list again.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes Globals.CheckNet false, so the broadcast leads to the
        // cached-JSON branch.
        shadowOf(cm).setActiveNetworkInfo(null);
        Globals.setPrefString(context, Globals.SPLASH_JSON, "{\"status\":true,\"data\":[{\"application_name\":\"A\","
                + "\"application_link\":\"https://a\",\"icon_link\":\"https://a.png\"}]}");
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Idling delivers the broadcast to the receiver that onResume registered; the cache now
        // holds one app, hence 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown(menu));

        // A false cached status shows nothing.
        Globals.setPrefString(context, Globals.SPLASH_JSON, "{\"status\":false}");
        // A new menu is needed because the offline branch runs in onCreate. With status false no
        // adapter is set, hence -1, not 0.
        assertEquals(-1, shown(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void refusedOrFailedRequestClearsTheList() throws Exception {
        // The server holds no lists for this app id: status false, cached as it came.
        Globals.AppId = "UNKNOWN_APP";
        final SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 0, not -1: the online branch always reaches setRecyclerView, even when the result is
        // empty.
        TestSupport.idleUntil(() -> shown(refused) == 0);
        assertFalse(new JSONObject(Globals.getPrefString(context, Globals.SPLASH_JSON)).getBoolean("status"));

        // A list from an earlier fetch shows first, then a failed request clears it.
        Globals.AppId = "YOUR_APP_ID";
        final SplashActivity served = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleUntil(() -> shown(served) == 2);
        // Once the server is stopped, the next fetch fails.
        server.stop();
        // This menu first shows the two apps the previous menu left in Globals.splashAppList;
        // waiting for 0 proves the failed request replaced them with an empty list.
        final SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleUntil(() -> shown(failed) == 0);
        assertTrue(Globals.splashAppList.isEmpty());
    }
}
