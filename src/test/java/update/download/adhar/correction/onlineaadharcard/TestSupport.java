/*
 * Shared helpers for the Robolectric tests. One starts the local server and points the app's base
 * URL at it. The other pumps the main looper while a test waits, so that responses delivered there
 * get run.
 */
package update.download.adhar.correction.onlineaadharcard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import appserver.AppServer;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

/** Starts the server replacement and waits for what Volley delivers on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server replacement on 127.0.0.1 and points Globals.strURL at it. */
    public static AppServer startServer() throws Exception {
        AppServer server = new AppServer(0);
        // Globals.strURL is static, so every later request in the same process uses this server
        // until the field is changed again.
        Globals.strURL = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test once 10000 ms have passed and the condition is still false.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets the request threads make progress between idles instead of
            // spinning.
            Thread.sleep(10);
        }
    }
}
