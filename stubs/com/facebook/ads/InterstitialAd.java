// Stand-in for the Facebook Audience Network SDK, which no registry reached here serves.
// loadAd fills with a test ad at once; show reports displayed, then dismissed, after which the ad
// is no longer loaded. destroy drops the listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context and placement id are ignored here. The SDK uses them to request an ad for that
     * placement over the network.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
