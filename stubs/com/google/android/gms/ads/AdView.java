/*
 * Stand-in for the ad service's banner view (an ad service is not rebuilt here, and no registry
 * serves it). There is no ad server here: loading a banner leaves the view empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Extends View, unlike the ad library's AdView, which is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request; with no ad server the view stays empty. */
    public void loadAd(AdRequest request) {
        Log.d("AdView", "no ad server: the banner stays empty");
    }
}
