// Stand-in for Google Mobile Ads, which no registry reached here serves.
// loadAd hands a test content ad, with one image and no logo, to the content ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

public class AdLoader {
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored and nothing goes over the network, unlike Mobile Ads, which fetches
     * the ad asynchronously. Here the listener is called before loadAd returns.
     */
    public void loadAd(AdRequest request) {
        if (contentListener == null) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(3); // no fill for the formats asked for
            }
            return;
        }
        NativeAd.Image image = new NativeAd.Image(new ColorDrawable(Color.rgb(255, 193, 7)));
        contentListener.onContentAdLoaded(new NativeContentAd("Test Ad", "A test content ad.",
                "Open", "Test advertiser", Collections.singletonList(image), null));
    }

    public static class Builder {
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored. The Mobile Ads builder uses the unit id to
         * choose which ads to request.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        /**
         * The options are dropped in this stub. The Mobile Ads builder applies them to the ads it
         * loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
