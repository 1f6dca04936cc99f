/*
 * Stand-in for the ad service's interstitial ad (an ad service is not rebuilt here, and no
 * registry serves it). There is no ad server here: every load answers with a load error, so no
 * interstitial is ever handed out.
 */
package t1;

import android.app.Activity;
import android.content.Context;

import j1.f_2;
import j1.k_2;

public class a_2 {
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        callback.a(new k_2(3, "no ad server for " + adUnitId));
    }

    /** Shows the ad over the activity; with no ad server there is nothing to show. */
    public void e(Activity activity) {
    }
}
