// Stand-in for Google Mobile Ads, which no registry reached here serves.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    private final String headline, body, callToAction, advertiser;
    private final List<NativeAd.Image> images;
    private final NativeAd.Image logo;

    /**
     * This stub has a public constructor that builds the ad directly. In Mobile Ads the class is
     * abstract, and instances come only from an AdLoader.
     */
    public NativeContentAd(String headline, String body, String callToAction, String advertiser,
                           List<NativeAd.Image> images, NativeAd.Image logo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.images = images;
        this.logo = logo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public CharSequence getAdvertiser() {
        return advertiser;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public NativeAd.Image getLogo() {
        return logo;
    }
}
