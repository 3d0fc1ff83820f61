/*
 * Shows one shloka taken from the launching intent's extras, with buttons to share it, open
 * settings, go back or play its video. Each onCreate counts one screen opening in
 * Constants.screenOpenCount and loads its own interstitial. When that ad loads, it is shown only
 * if the count falls on the configured start and offset cadence and Home.canShowAd allows it.
 * Showing it clears the gate and starts Home's delayed re-enable. A banner ad is loaded as well.
 */
package com.dorvitor.bhagavadgita.english.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.Constants;
import app.util.PrefsConfig;

import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.gitaplayer.VideoPlayer;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Notification extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    ImageView settingsButton;
    ImageView shareButton;
    TextView hindiView;
    TextView sanskritView;
    String hindiText, sanskritText, videoId;
    TextView watchVideoButton;
    AdView bannerAd;

    public InterstitialAd interstitialAd;

    /**
     * Shares the given text followed by a blank line and this package's store address. If no app
     * can receive the share, the error is only printed.
     */
    void shareShloka(String shloka) {
        Intent shareIntent = new Intent();
        String packageName = Notification.this.getPackageName();
        try {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    shloka + "\n\nhttps://play.google.com/store/apps/details?id=" + packageName + "\n\n");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    void openVideoPlayer() {
        Intent intent = new Intent();
        // If VideoPlayer is already in the task, the activities above it are cleared rather than
        // another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", "");
        intent.setClass(Notification.this, VideoPlayer.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // The share text puts the Sanskrit first, then a blank line and the Hindi. A
                // missing part is left out: with only Hindi present, the result is "\n\n" followed
                // by the Hindi, and with neither it is an empty string.
                String shareText = sanskritText == null ? "" : sanskritText;
                if (hindiText != null)
                    shareText = shareText + "\n\n" + hindiText;
                shareShloka(shareText);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.settings:
                Intent intent = new Intent(Notification.this, Settings.class);
                startActivity(intent);
                break;
            case R.id.watch_video:
                openVideoPlayer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The count goes up before the ad is requested, so the listener's check already includes
        // this opening.
        Constants.screenOpenCount += 1;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_admob_ad_id));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        // The listener sits on this screen's own ad and shows it once it has loaded.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad shows when (screenOpenCount - start) is a multiple of offset. For
                // example, with start 2 and offset 3 it matches on counts 2, 5 and 8, provided
                // canShowAd is still true at that moment.
                if ((Constants.screenOpenCount - PrefsConfig.getPopupAdStart(getBaseContext())) % PrefsConfig.getPopupAdOffset(getBaseContext()) == 0) {
                    if (Home.canShowAd) {
                        interstitialAd.show();
                        Home.canShowAd = false;
                        Constants.interstitialShowCount++;
                        Home.enableAdAfterDelay(getBaseContext());
                    }
                }
            }
        });

        bannerAd = (AdView) findViewById(R.id.smart_banner_ad_view);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        watchVideoButton = (TextView) findViewById(R.id.watch_video);

        bannerAd.loadAd(adRequest);
        sanskritView = (TextView) findViewById(R.id.sanskrit);
        hindiView = (TextView) findViewById(R.id.hindi);
        settingsButton = (ImageView) findViewById(R.id.settings);
        shareButton = (ImageView) findViewById(R.id.share);
        backButton = (ImageView) findViewById(R.id.back);

        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        watchVideoButton.setOnClickListener(this);
        hindiText = getIntent().getStringExtra("hindiShloka");
        sanskritText = getIntent().getStringExtra("sanskritShloka");
        videoId = getIntent().getStringExtra("videoId");
        // The video button is shown only when videoId has a non-whitespace character. A null or
        // blank id hides it with GONE, so it takes no space.
        watchVideoButton.setVisibility(videoId != null && videoId.trim().length() > 0 ? View.VISIBLE : View.GONE);
        // A missing extra leaves that view with its layout text.
        if (hindiText != null)
            hindiView.setText(hindiText);
        if (sanskritText != null)
            sanskritView.setText(sanskritText);
    }
}
