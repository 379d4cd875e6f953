/*
 * Exercises every screen of the app under Robolectric, with the local server answering each
 * request. It covers the timed launch, the menu entries and back key, the three cards of
 * AadharListActivity with their links, and the ads on that screen. It also covers the in-app web
 * page and ExitActivity's app grid, privacy link and buttons, both online and from the offline
 * cache. Small helpers wrap Robolectric's shadows to read the next started activity, click a view
 * by id and cut the network. setUp resets the static Globals fields these screens read, because
 * they outlive any one activity and test.
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;
import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.TestSupport;
import update.download.adhar.correction.onlineaadharcard.gcm.RegistrationIntentService;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Every link id across the three cards. All are clicked on a single AadharListActivity, and
     * each must pass its own title, which the set size checks at the end.
     */
    private static final int[] LINKS = {R.id.updateCardDetailsOnline, R.id.updatePermamemtEnrollmentCenter,
            R.id.checkStatus, R.id.updateCardDetailsPost, R.id.enrollmentCenter, R.id.downloadAadhrCard,
            R.id.checkCardStatus, R.id.getAadharNo, R.id.retriveUidEid, R.id.linkPanCard,
            R.id.verifyAadharNumber, R.id.verifyEmail, R.id.lockBiometrics, R.id.checkBankLink};

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Globals.AppId = "YOUR_APP_ID";
        // privacyPolicy and exitAppList are static; clearing them stops one test's fetched values
        // from reaching the next.
        Globals.privacyPolicy = null;
        Globals.exitAppList.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Globals.CheckNet reports offline in every activity built
        // afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static Intent next(Activity activity) {
        // Robolectric hands back and removes the next recorded intent, or null when none was
        // started. That lets each click be checked against exactly the intent it caused.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void launchShowsSplashThenOpensMenu() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.imgSplashLogo.getVisibility());
        assertEquals(View.VISIBLE, start.txtSplashLogo.getVisibility());
        assertEquals(View.VISIBLE, start.avLoadingIndicatorView.getVisibility());
        // The animation is read from the activity's field; hasStarted shows it was begun during
        // setup.
        assertTrue("logo pop-up animation ran", start.logoAnimation.hasStarted());

        // StartActivity opens the menu only after a delay; three seconds of looper time cover it,
        // after which the loading indicator is hidden and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SplashActivity.class.getName(), next(start).getComponent().getClassName());
        assertEquals(View.GONE, start.avLoadingIndicatorView.getVisibility());
        assertTrue(start.isFinishing());
    }

    @Test
    public void menuEntriesOpenListsAndBackOpensExit() {
        SplashActivity menu = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A fresh run has no TOKEN preference, so the menu starts RegistrationIntentService.
        Intent registration = shadowOf(menu).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        int[] entries = {R.id.txtUpdateAadhar, R.id.txtEnrollAadhar, R.id.txtAadharServices};
        String[] loads = {"update", "enroll", "service"};
        for (int i = 0; i < entries.length; i++) {
            click(menu, entries[i]);
            Intent list = next(menu);
            assertEquals(AadharListActivity.class.getName(), list.getComponent().getClassName());
            // Each entry opens AadharListActivity with its own "Load" value, in the order update,
            // enroll, service.
            assertEquals(loads[i], list.getStringExtra("Load"));
        }

        menu.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());

        // Once the server has taken a token, the menu starts no registration.
        Globals.setPrefBoolean(menu, Globals.TOKEN, true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void aadharListShowsPickedCardAndOpensEachLink() {
        String[] loads = {"update", "enroll", "service"};
        String[] headers = {"Update Aadhar", "Enroll and get Aadhar", "Aadhar Services"};
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < loads.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AadharListActivity.class).putExtra("Load", loads[i]);
            AadharListActivity list = Robolectric.buildActivity(AadharListActivity.class, intent).setup().get();
            assertEquals(headers[i], list.headerText.getText().toString());
            // Only the card chosen by "Load" is visible; the other two stay hidden.
            assertEquals(i == 0, list.updateCardView.getVisibility() == View.VISIBLE);
            assertEquals(i == 1, list.enrollCardView.getVisibility() == View.VISIBLE);
            assertEquals(i == 2, list.serviceCardView.getVisibility() == View.VISIBLE);
            if (i == 0) {
                for (int id : LINKS) {
                    click(list, id);
                    Intent page = next(list);
                    assertEquals(LoadAadharCardActivity.class.getName(), page.getComponent().getClassName());
                    // Each link passes a web URL as "Load" for LoadAadharCardActivity to open.
                    assertTrue(page.getStringExtra("Load").startsWith("http"));
                    titles.add(page.getStringExtra("Title"));
                }
                // The back image finishes the list screen.
                click(list, R.id.back);
                assertTrue(list.isFinishing());
            }
        }
        // Fourteen distinct titles show that no two links pass the same title.
        assertEquals(LINKS.length, titles.size());
    }

    @Test
    public void adsFillPlaceholderAndInterstitialReloadsAfterShow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AadharListActivity.class).putExtra("Load", "service");
        AadharListActivity list = Robolectric.buildActivity(AadharListActivity.class, intent).setup().get();

        FrameLayout placeholder = (FrameLayout) list.findViewById(R.id.fl_adplaceholder);
        // After setup the native ad view is the placeholder's first child, filled with the test
        // ad's headline and call to action.
        NativeContentAdView adView = (NativeContentAdView) placeholder.getChildAt(0);
        assertEquals("Test Ad", ((TextView) adView.findViewById(R.id.contentad_headline)).getText().toString());
        assertEquals("Open", ((TextView) adView.getCallToActionView()).getText().toString());
        assertEquals(View.INVISIBLE, adView.getLogoView().getVisibility());

        // Clicking a link shows the interstitial ad; the check below expects a new one loaded
        // after that.
        click(list, R.id.linkPanCard);
        InterstitialAd ad = ReflectionHelpers.getField(list, "interstitialAd");
        assertTrue("a new interstitial is loaded after the shown one is dismissed", ad.isAdLoaded());
    }

    @Test
    public void aadharPageShowsTitleAndKeepsLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadAadharCardActivity.class)
                .putExtra("Load", "https://eaadhaar.uidai.gov.in/").putExtra("Title", "Download Aadhaar Card");
        LoadAadharCardActivity page = Robolectric.buildActivity(LoadAadharCardActivity.class, intent).setup().get();
        assertEquals("Download Aadhaar Card", page.headerText.getText().toString());
        WebView webView = page.webView;
        // The shadow records the last loadUrl call, here the one onCreate made with the "Load"
        // extra.
        assertEquals("https://eaadhaar.uidai.gov.in/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Calling the client directly checks that it returns true and that it loaded the followed
        // URL into the same view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://uidai.gov.in/next"));
        assertEquals("https://uidai.gov.in/next", shadowOf(webView).getLastLoadedUrl());

        click(page, R.id.back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitShowsServedAppsAndAnswersEachControl() throws Exception {
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The server returns three apps for the exit list, and the same response sets
        // Globals.privacyPolicy.
        TestSupport.idleUntil(() -> exit.appGridView.getAdapter() != null && exit.appGridView.getCount() == 3);
        assertEquals("https://apps.example/privacy-policy.html", Globals.privacyPolicy);

        GridView grid = exit.appGridView;
        // Position 1 taps the second app, which opens its link with ACTION_VIEW.
        grid.performItemClick(null, 1, 1);
        Intent view = next(exit);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/app/passport-status", view.getDataString());

        // With nothing to handle a link, the toast shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Checking is switched off again so the next intents are recorded normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(exit, R.id.txtPrivacyPolicy);
        // Online and with a link set, Privacy Policy opens WebActivity.
        assertEquals(WebActivity.class.getName(), next(exit).getComponent().getClassName());

        exit.onBackPressed();
        // Back is ignored on the exit screen; only the buttons leave it.
        assertFalse(exit.isFinishing());

        click(exit, R.id.btnNo);
        // No opens a new menu and finishes the exit screen, since the menu closed itself before
        // this screen opened.
        assertEquals(SplashActivity.class.getName(), next(exit).getComponent().getClassName());
        assertTrue(exit.isFinishing());

        ExitActivity quit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        click(quit, R.id.btnYes);
        // Yes finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(quit).getResultCode());
        assertTrue(quit.isFinishing());
    }

    @Test
    public void exitOfflineReadsCachedListOnlyWithTrueStatusAndWholeItems() {
        goOffline();
        String app = "{\"application_name\":\"A\",\"application_link\":\"https://a\",\"icon_link\":\"https://a.png\"}";
        Context context = RuntimeEnvironment.getApplication();

        // The cached response has status true and two whole items, so the grid shows two apps, and
        // privacy_link also sets the static link.
        Globals.setPrefString(context, Globals.EXIT_JSON, "{\"status\":true,\"privacy_link\":\"https://p\",\"ac_link\":\"\",\"data\":[" + app + "," + app + "]}");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(2, exit.appGridView.getCount());
        assertEquals("https://p", Globals.privacyPolicy);

        // Privacy Policy needs a network as well as a link.
        click(exit, R.id.txtPrivacyPolicy);
        // The link is set, but offline the click shows the same toast as when the link is missing,
        // and opens nothing.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(next(exit));

        Globals.setPrefString(context, Globals.EXIT_JSON, "{\"status\":false,\"data\":[" + app + "]}");
        // A false status leaves the grid without an adapter even though data holds an item.
        assertNull(Robolectric.buildActivity(ExitActivity.class).setup().get().appGridView.getAdapter());

        // An item without its icon_link makes the parser drop the list.
        Globals.setPrefString(context, Globals.EXIT_JSON, "{\"status\":true,\"data\":[{\"application_name\":\"A\",\"application_link\":\"https://a\"}]}");
        assertNull(Robolectric.buildActivity(ExitActivity.class).setup().get().appGridView.getAdapter());
    }

    @Test
    public void privacyPolicyLoadsInWebViewOrToastsWithoutLink() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).create().get();
        // Cleared after create, so the click sees no link whatever onCreate did.
        Globals.privacyPolicy = null;
        click(exit, R.id.txtPrivacyPolicy);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(next(exit));

        Globals.privacyPolicy = "https://apps.example/privacy-policy.html";
        // WebActivity reads the static field only in onCreate, so the field is set before the
        // activity is built.
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("https://apps.example/privacy-policy.html", shadowOf(web.webView).getLastLoadedUrl());
    }
}
