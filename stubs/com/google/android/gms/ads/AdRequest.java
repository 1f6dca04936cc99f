/*
 * Stand-in for the ad service's ad request (an ad service is not rebuilt here, and no registry
 * serves it). Built with new AdRequest.Builder().build(); it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The request's builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
