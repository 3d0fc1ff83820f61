// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a banner view. loadAd
// answers later on the main thread, as the service would: with an ad unit id the banner shows a
// plain placeholder box marked "Ad" and tells onAdLoaded; without one it tells
// onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST). A layout gives the ad unit id as adUnitId="...".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize = AdSize.SMART_BANNER;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        String id = attrs.getAttributeValue(null, "adUnitId");
        if (id != null && id.startsWith("@")) {
            id = context.getString(attrs.getAttributeResourceValue(null, "adUnitId", 0));
        }
        adUnitId = id;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The SDK lets the ad unit id be set only once and throws IllegalStateException on a second
     * call; this stub simply overwrites it.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            // The SDK throws IllegalStateException when loadAd runs with no ad unit id; this stub
            // reports a failure to the listener instead.
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            setMinHeight((int) (adSize.height * density));
            if (adSize.width > 0) setMinWidth((int) (adSize.width * density));
            setBackgroundColor(Color.rgb(255, 224, 130));
            setTextColor(Color.BLACK);
            setText("Ad");
            if (listener != null) listener.onAdLoaded();
        });
    }
}
