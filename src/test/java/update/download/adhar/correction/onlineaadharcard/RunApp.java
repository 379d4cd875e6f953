/*
 * Drives the real start-up path under Robolectric and prints what it finds instead of asserting.
 * It starts the local server first, so every Volley request from the app goes there. It then lets
 * StartActivity's delayed hand-off run and builds SplashActivity from the intent StartActivity
 * sent. Finally it waits for the more-apps list to fill and prints the three menu entries and the
 * name on each app row.
 */
package update.download.adhar.correction.onlineaadharcard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;
import update.download.adhar.correction.onlineaadharcard.activity.SplashActivity;
import update.download.adhar.correction.onlineaadharcard.activity.StartActivity;

/**
 * The README's start command, not a test: launches StartActivity in Robolectric against the
 * server replacement on 127.0.0.1, follows it to the main menu and prints what the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void launch() throws Exception {
        AppServer server = TestSupport.startServer();
        try {
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            System.out.println("StartActivity shown; server replacement at " + server.url());
            // Three seconds of main-looper time cover StartActivity's delayed start of the menu;
            // launchShowsSplashThenOpensMenu relies on the same wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(start.get()).getNextStartedActivity();
            // Robolectric records the started intent instead of starting the menu, so the menu is
            // built from that captured intent.
            SplashActivity menu = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
            final RecyclerView apps = (RecyclerView) menu.findViewById(R.id.rvAppList);
            TestSupport.idleUntil(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0);
            // A RecyclerView creates no child views until it is measured and laid out. The
            // 1080-pixel exact width gives the horizontal rows room, and the 600-pixel cap bounds
            // the height.
            apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
            apps.layout(0, 0, 1080, apps.getMeasuredHeight());

            System.out.println("Main menu (" + menu.getClass().getSimpleName() + "):");
            for (int id : new int[]{R.id.txtUpdateAadhar, R.id.txtEnrollAadhar, R.id.txtAadharServices}) {
                System.out.println("  entry: " + ((TextView) menu.findViewById(id)).getText());
            }
            for (int i = 0; i < apps.getChildCount(); i++) {
                System.out.println("  more apps: " + ((TextView) apps.getChildAt(i).findViewById(R.id.txtName)).getText());
            }
        } finally {
            // Stopping in finally also runs when a wait times out, so the server never outlives
            // the run.
            server.stop();
        }
    }
}
