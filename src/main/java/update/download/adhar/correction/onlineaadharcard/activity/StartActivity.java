/*
 * Shows a splash screen for a fixed delay, then opens SplashActivity, shows a Facebook
 * interstitial if one has loaded, and closes itself. onCreate creates the interstitial and starts
 * loading it, binds the logo, text and loading indicator, and posts the timed hand-off. onResume
 * plays the logo animation at once and the text animation two seconds later. The interstitial
 * field is shared between the loading path and showFBInterstitial, which shows nothing until the
 * ad reports that it has loaded.
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import update.download.adhar.correction.onlineaadharcard.R;

public class StartActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the hand-off posted in onCreate. 3000 ms is 3 s, so the text
     * animation, posted 2 s after resume, normally starts shortly before the splash closes.
     */
    private static int SPLASH_TIME_OUT = 3000;
    Animation logoAnimation, textAnimation;

    ImageView imgSplashLogo;
    TextView txtSplashLogo;
    AVLoadingIndicatorView avLoadingIndicatorView;

    private InterstitialAd interstitialAd;
    /**
     * Creates the interstitial with the placement id from the fb_inter string resource. The
     * listener only reloads after a dismissal so that another ad is ready; its other callbacks do
     * nothing.
     */
    private void initFBInterstitial(Context context){
        interstitialAd = new InterstitialAd(this,context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * Does nothing until initFBInterstitial has created the ad object, so onCreate calls that
     * first.
     */
    private void loadFBInterstitial(){
        if(interstitialAd!=null){
            interstitialAd.loadAd();
        }
    }
    void showLoading() {
        avLoadingIndicatorView.show();
    }

    void hideLoading() {
        avLoadingIndicatorView.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        initFBInterstitial(this);
        // Loading starts here so the ad has the whole splash delay to arrive before
        // showFBInterstitial checks it.
        loadFBInterstitial();

        imgSplashLogo = (ImageView) findViewById(R.id.imgSplashLogo);
        txtSplashLogo = (TextView) findViewById(R.id.txtSplashLogo);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.avLoading);

        showLoading();

        // Set visible again because onPause hides both views.
        imgSplashLogo.setVisibility(View.VISIBLE);
        txtSplashLogo.setVisibility(View.VISIBLE);

        logoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_info_popup);
        textAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_info_popup);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next activity is started first, the interstitial is then shown over it, and
                // finish removes the splash so Back does not return to it.
                startActivity(new Intent(StartActivity.this, SplashActivity.class));
                showFBInterstitial();
                hideLoading();
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden while paused; onResume replays the animations when the screen comes back.
        imgSplashLogo.setVisibility(View.INVISIBLE);
        txtSplashLogo.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        imgSplashLogo.startAnimation(logoAnimation);
        // The text animation starts 2 s after resume, before the splash closes; the isFinishing
        // check skips it once the activity is closing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    txtSplashLogo.startAnimation(textAnimation);
                }
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    public void showFBInterstitial(){
        // If the ad failed or did not arrive within the 3 s delay, the user goes straight to
        // SplashActivity with no ad.
        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
    }
}
