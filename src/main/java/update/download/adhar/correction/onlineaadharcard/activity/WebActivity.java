/*
 * Loads the link held in Globals.privacyPolicy into a WebView, with the WebView's default
 * settings, so JavaScript stays off. The field is static and must be set before this activity is
 * created, because it is read only once, in onCreate.
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.global.Globals;

/**
 * Shows the privacy policy that the server's list response named.
 */
public class WebActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(Globals.privacyPolicy);
    }
}
