// Stand-in for Google Mobile Ads, which no registry reached here serves.
package com.google.android.gms.ads;

/**
 * Only onAdFailedToLoad exists in this stub. The Mobile Ads AdListener also has onAdLoaded,
 * onAdOpened, onAdClosed and other callbacks.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
