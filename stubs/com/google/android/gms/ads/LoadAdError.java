/*
 * Stand-in for the ad service's load error (an ad service is not rebuilt here, and no registry
 * serves it).
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // The ad library's own toString gives a JSON description instead of this text.
        return "Ad failed to load: code " + code + ", " + message;
    }
}
