/*
 * Stand-in for the ad service's interstitial load callback (an ad service is not rebuilt here,
 * and no registry serves it): onAdFailedToLoad(error) on failure, onAdLoaded(ad) on success.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
