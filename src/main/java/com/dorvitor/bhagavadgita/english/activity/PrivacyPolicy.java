/*
 * Shows the privacy policy page in a WebView, together with a banner ad and a back button. The
 * progress bar is hidden once a page finishes loading.
 */
package com.dorvitor.bhagavadgita.english.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvitor.bhagavadgita.english.R;
import com.google.android.gms.ads.AdView;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener {
    ProgressBar progressBar;
    ImageView backButton;
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backButton = (ImageView) findViewById(R.id.back);
        bannerAd = (AdView) findViewById(R.id.smart_banner_ad_view);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        backButton.setOnClickListener(this);
        WebView wv = (WebView) findViewById(R.id.webview);
        // The client is set before loadUrl so that the first page's callbacks already reach it.
        wv.setWebViewClient(new PrivacyPolicy.PolicyWebViewClient());
        wv.loadUrl("https://privacy-policy.example/");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back)
            onBackPressed();
    }

    private class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
