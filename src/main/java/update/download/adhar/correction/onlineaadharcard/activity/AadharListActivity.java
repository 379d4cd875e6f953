/*
 * Shows one of three cards of links (enroll, update or services), chosen by the "Load" string
 * extra. Each link opens LoadAadharCardActivity, passing the page address under "Load" and a
 * screen title under "Title". Every link listener starts that activity and then calls
 * showFBInterstitial, which shows the Facebook interstitial only if one has finished loading; the
 * interstitial reloads itself after each dismissal. onCreate also requests an AdMob native content
 * ad and, once it arrives, fills the ad_content layout and swaps it into the fl_adplaceholder
 * frame. The interstitial is released in onDestroy.
 */
package update.download.adhar.correction.onlineaadharcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import update.download.adhar.correction.onlineaadharcard.R;

public class AadharListActivity extends AppCompatActivity {

    /**
     * Shared by the load, show and destroy helpers. It is created once per activity and reused for
     * every load, since a dismissal calls loadAd on the same instance again.
     */
    private InterstitialAd interstitialAd;


    /**
     * The switch in onCreate makes one of these three visible and sets the other two to GONE.
     */
    CardView updateCardView, enrollCardView, serviceCardView;
    TextView headerText;
    ImageView backButton;

    boolean active = true;

    TextView enrollmentCenterView, downloadAadharCardView, checkCardStatusView, getAadharNumberView, retrieveUidView;
    TextView updateCardDetailsOnlineView, updatePermanentEnrollmentCenterView, checkStatusView, updateCardDetailsPostView;
    TextView linkPanCardView, verifyAadharView, verifyEmailView, lockBiometricsView, checkBankLinkView;

    //check aadhar status

    View.OnClickListener aadharStatusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every link listener sets the same two extras, "Load" for the address and "Title" for
            // the heading, so a new link must set both keys the same way.
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://resident.uidai.net.in/check-aadhaar-status");
            i.putExtra("Title", "Check Aadhaar Status");
            startActivity(i);
            // The ad is shown only after startActivity has been called, so an ad that has not
            // loaded never holds up navigation; in that case the call does nothing.
            showFBInterstitial();
        }
    };


    //check status

    View.OnClickListener checkStatusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://ssup.uidai.gov.in/web/guest/check-status");
            i.putExtra("Title", "Check Status");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //download aadhar card

    View.OnClickListener downloadCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://eaadhaar.uidai.gov.in/");
            i.putExtra("Title", "Download Aadhaar Card");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //check aadhar card enrollment center

    View.OnClickListener enrollmentCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://appointments.uidai.gov.in/easearch.aspx");
            i.putExtra("Title", "Locate Enrollment Center");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //get aadhar card number

    View.OnClickListener getAadharNumberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://resident.uidai.net.in/web/resident/get-aadhaar-no");
            i.putExtra("Title", "Get Aadhar Card Number");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //retrieve uid using eid

    View.OnClickListener retrieveUidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://resident.uidai.net.in/find-uid-eid");
            i.putExtra("Title", "Retrieve Lost UID ");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //update detail online

    View.OnClickListener updateOnlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://ssup.uidai.gov.in/web/guest/update");
            i.putExtra("Title", "Update Aadhar Card");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //update permanent enrollment center

    View.OnClickListener updateEnrollmentCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            // Loads the same address as enrollmentCenterClickListener; only the title differs.
            i.putExtra("Load", "https://appointments.uidai.gov.in/easearch.aspx");
            i.putExtra("Title", "Update Permanent Enrollment Center");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //update detail by post

    View.OnClickListener updatePostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            // This "Load" value is not the PDF itself but a viewer address that carries the PDF
            // address in its url query parameter.
            i.putExtra("Load", "http://docs.google.com/gview?embedded=true&url=https://uidai.gov.in/images/UpdateRequestFormV2.pdf");
            i.putExtra("Title", "Update request by Post");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //link pan card

    View.OnClickListener linkPanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://incometaxindiaefiling.gov.in/e-Filing/Services/LinkAadhaarPrelogin.html");
            i.putExtra("Title", "Link Aadhar With Pan card");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //verify aadhar number

    View.OnClickListener verifyAadharClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://resident.uidai.gov.in/aadhaarverification");
            i.putExtra("Title", "Verify Aadhar number");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //verify email/phone number

    View.OnClickListener verifyEmailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://resident.uidai.gov.in/web/resident/verify-email-mobile");
            i.putExtra("Title", "Verify Email/Mobile Number");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //lock/unlock biometrics

    View.OnClickListener lockBiometricsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://resident.uidai.gov.in/web/resident/biometric-lock");
            i.putExtra("Title", "Lock/Unlock Biometrics");
            startActivity(i);
            showFBInterstitial();
        }
    };


    //check bank linked with adhar

    View.OnClickListener bankLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(AadharListActivity.this, LoadAadharCardActivity.class);
            i.putExtra("Load", "https://resident.uidai.gov.in/web/resident/bank-mapper");
            i.putExtra("Title", "Link Aadhar and Bank link status");
            startActivity(i);
            showFBInterstitial();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aadhar_list);

        // The interstitial starts loading before any view is bound, so it has the most time to be
        // ready by the first click. The native ad request fills its frame asynchronously whenever
        // it completes.
        initFBInterstitial(this);
        loadFBInterstitial();
        showGOOGLEAdvance();


        FindEnrollTextViews(); // Find and bind the links of the enroll card
        FindUpdateTextViews(); // Find and bind the links of the update card
        FindServiceTextViews(); // Find and bind the links of the service card

        // FindCard must run before the switch below, which sets visibility on the three card
        // fields. The three TextView binders can run in any order: each touches only its own views
        // and listener fields, and the field initializers have already set those fields by the
        // time onCreate runs.
        FindCard();



        //getting the value from intent and checking it for cards

        String linkedName = getIntent().getStringExtra("Load");

        // The header view is looked up here rather than in a Find helper because only the switch
        // below writes to it.
        headerText = (TextView) findViewById(R.id.text1);

        // The "Load" extra must be present, because switching on a null String throws
        // NullPointerException. A value other than "update", "enroll" or "service" leaves every
        // card at its layout visibility and the header text unchanged.
        switch(linkedName){
            case "update" :
                updateCardView.setVisibility(View.VISIBLE);
                enrollCardView.setVisibility(View.GONE);
                serviceCardView.setVisibility(View.GONE);
                headerText.setText("Update Aadhar");
                break;
            case "enroll" :
                updateCardView.setVisibility(View.GONE);
                enrollCardView.setVisibility(View.VISIBLE);
                serviceCardView.setVisibility(View.GONE);
                headerText.setText("Enroll and get Aadhar");
                break;
            case "service" :
                updateCardView.setVisibility(View.GONE);
                enrollCardView.setVisibility(View.GONE);
                serviceCardView.setVisibility(View.VISIBLE);
                headerText.setText("Aadhar Services");
                break;
        }

        //back button

        backButton = (ImageView)findViewById(R.id.back);

        // Calls onBackPressed, so the on-screen back arrow behaves exactly like the system back
        // key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //initializing card view

    public void FindCard(){
        // Only looks the cards up; which one is shown is decided by the caller in onCreate.
        updateCardView = (CardView)findViewById(R.id.cardUpdateAadhar);
        enrollCardView = (CardView)findViewById(R.id.cardEnroll);
        serviceCardView = (CardView)findViewById(R.id.cardService);
    }


    /**
     * Binds the five enrollment links. The status link here uses aadharStatusClickListener, not
     * checkStatusClickListener, which belongs to the update card.
     */
    public void FindEnrollTextViews() {

        enrollmentCenterView = (TextView) findViewById(R.id.enrollmentCenter);
        downloadAadharCardView = (TextView) findViewById(R.id.downloadAadhrCard);
        checkCardStatusView = (TextView) findViewById(R.id.checkCardStatus);
        getAadharNumberView = (TextView) findViewById(R.id.getAadharNo);
        retrieveUidView = (TextView) findViewById(R.id.retriveUidEid);

        enrollmentCenterView.setOnClickListener(enrollmentCenterClickListener);
        downloadAadharCardView.setOnClickListener(downloadCardClickListener);
        checkCardStatusView.setOnClickListener(aadharStatusClickListener);
        getAadharNumberView.setOnClickListener(getAadharNumberClickListener);
        retrieveUidView.setOnClickListener(retrieveUidClickListener);
    }

    /**
     * Binds the four update-card links, including checkStatusClickListener for the update status
     * page.
     */
    public void FindUpdateTextViews() {

        updateCardDetailsOnlineView = (TextView) findViewById(R.id.updateCardDetailsOnline);
        updatePermanentEnrollmentCenterView = (TextView) findViewById(R.id.updatePermamemtEnrollmentCenter);
        checkStatusView = (TextView) findViewById(R.id.checkStatus);
        updateCardDetailsPostView = (TextView) findViewById(R.id.updateCardDetailsPost);

        updateCardDetailsOnlineView.setOnClickListener(updateOnlineClickListener);
        updatePermanentEnrollmentCenterView.setOnClickListener(updateEnrollmentCenterClickListener);
        checkStatusView.setOnClickListener(checkStatusClickListener);
        updateCardDetailsPostView.setOnClickListener(updatePostClickListener);
    }

    /**
     * Binds the five service-card links. If an id were missing from activity_aadhar_list,
     * findViewById would return null and the matching setOnClickListener call would throw.
     */
    public void FindServiceTextViews() {

        linkPanCardView = (TextView) findViewById(R.id.linkPanCard);
        verifyAadharView = (TextView) findViewById(R.id.verifyAadharNumber);
        verifyEmailView = (TextView) findViewById(R.id.verifyEmail);
        lockBiometricsView = (TextView) findViewById(R.id.lockBiometrics);
        checkBankLinkView = (TextView) findViewById(R.id.checkBankLink);

        linkPanCardView.setOnClickListener(linkPanClickListener);
        verifyAadharView.setOnClickListener(verifyAadharClickListener);
        verifyEmailView.setOnClickListener(verifyEmailClickListener);
        lockBiometricsView.setOnClickListener(lockBiometricsClickListener);
        checkBankLinkView.setOnClickListener(bankLinkClickListener);
    }

    /**
     * Called from every link listener. The null check and isAdLoaded make it a no-op until a load
     * has completed, so a click never waits on the ad.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Uses this activity as the ad's context and uses cxt only to read the fb_inter placement id.
     * Of the listener callbacks, only onInterstitialDismissed does anything: it loads the next ad
     * so a later click can show one. Load success and errors take no action, so readiness is
     * checked only through isAdLoaded at show time.
     */
    private void initFBInterstitial(Context cxt) {
        interstitialAd = new InterstitialAd(this, cxt.getResources().getString(R.string.fb_inter));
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
     * Starts an asynchronous load; it is called once from onCreate and again after each dismissal.
     */
    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial as the activity ends, before the superclass teardown runs.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Registers each asset view with the NativeContentAdView and writes the ad's text into it.
     * setNativeAd is called last so the SDK ties the finished view to this ad. The views come from
     * the ad_content layout inflated in showGOOGLEAdvance, so that layout must contain every
     * contentad_ id used here.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown. With an empty list, the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift between
        // ads with and without a logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Builds a loader for content ads only, using the ad unit id from the admob_native string.
     * When an ad loads, a fresh ad_content view is inflated and filled. It is then added to
     * fl_adplaceholder after any earlier child is removed, so the frame holds at most one ad view.
     */
    private void showGOOGLEAdvance(){
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateContentAdView(nativeContentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });

        // Video in the native ad starts with its sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        // A failure is only logged with its error code, and the placeholder keeps its previous
        // content. The listener is attached before build, and loadAd then sends the single
        // request.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("devlog", "Failed to load native ad:: " + errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }


    int counter = 1;
}
