// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a request for one ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code that a load without an ad unit id reports. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
