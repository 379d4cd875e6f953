/*
 * Shows one web page inside the app. onCreate reads the "Title" and "Load" extras from the
 * starting intent, puts the title in the header and turns on JavaScript. It then gives the WebView
 * a client that loads every followed link in the same view before loading the start URL. The back
 * image only finishes the activity, so the screen that started it shows again.
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import update.download.adhar.correction.onlineaadharcard.R;

/**
 * Shows one Aadhaar page: the "Title" extra in the header and the "Load" URL in a WebView that
 * keeps followed links inside it.
 */
public class LoadAadharCardActivity extends AppCompatActivity {

    TextView headerText;
    ImageView backButton;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_aadhar_card);

        headerText = (TextView) findViewById(R.id.txtTitle);
        backButton = (ImageView) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.webView);

        headerText.setText(getIntent().getStringExtra("Title"));

        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before the first loadUrl, so links and redirects from the start page
        // already go through it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A followed link loads here instead of in a browser.
                view.loadUrl(url);
                // Returning true tells the WebView the app has handled this URL itself, so the
                // WebView does no loading of its own for it.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("Load"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
