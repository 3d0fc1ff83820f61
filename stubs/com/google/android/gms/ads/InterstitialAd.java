// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a full-screen ad. loadAd
// makes it loaded later on the main thread (with an ad unit id) and tells onAdLoaded; show()
// displays nothing here, but uses the ad up, so isLoaded() is false until the next loadAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The SDK throws when loadAd runs with no ad unit id; here loaded just stays false.
            loaded = adUnitId != null && !adUnitId.trim().isEmpty();
            if (adListener == null) return;
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
