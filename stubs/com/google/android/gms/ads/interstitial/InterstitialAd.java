/*
 * Stand-in for the ad service's interstitial ad (an ad service is not rebuilt here, and no
 * registry serves it). There is no ad server here: every load answers with a load error, so no
 * interstitial is ever handed out.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The callback runs before load returns, unlike the ad library, which answers later on the
        // main thread.
        callback.onAdFailedToLoad(new LoadAdError(3, "no ad server for " + adUnitId));
    }

    /** Shows the ad over the activity; with no ad server there is nothing to show. */
    public void show(Activity activity) {
    }
}
