/*
 * Stand-in for the support library's ViewCompat (com.android.support:support-v4 is not served
 * here). Only the member GraphView calls; it hands on to the framework.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
