/*
 * Runs the main screen: a navigation drawer, a pager whose read and listen tabs track the selected
 * page, and the ad gate shared with other screens. onCreate first schedules the notification
 * alarms and starts Firebase, the ads SDK and a topic subscription. If the launch intent carries
 * shloka extras, it forwards them to the Notification screen. It then builds the toolbar, drawer
 * and pager. canShowAd is also read and cleared by the Notification screen, which calls
 * enableAdAfterDelay to turn it back on later.
 */
package com.dorvitor.bhagavadgita.english.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.GitaPagerAdapter;
import app.util.AppUtils;
import app.util.PrefsConfig;

import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.notification.NotificationHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public static InterstitialAd interstitialAd;
    /**
     * Gate for showing an interstitial. It is set to false when one is shown and back to true by
     * enableAdAfterDelay's delayed task or by the next Home.onCreate.
     */
    public static boolean canShowAd = true;
    GitaPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Bars under the read and listen tabs. White marks the selected tab and colorPrimary the
     * other.
     */
    View firstIndicator, secondIndicator;
    TextView listenTab, readTab;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        String packageName = getPackageName();
        Intent intent = new Intent();
        switch (itemId) {
            case R.id.nav_download:
                // A missing handler for the store page is caught and only prints a stack trace, so
                // the tap does nothing instead of crashing the screen.
                try {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorvitor.bhagavadgita.hindi"));
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.nav_favorite:
                // ReadShlokas is opened with only a title extra, taken from the fav_shlokas
                // string.
                intent.putExtra("title", getString(R.string.fav_shlokas));
                intent.setClass(this, ReadShlokas.class);
                startActivity(intent);
                break;
            case R.id.nav_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicy.class));
                break;
            case R.id.nav_rate_app:
                try {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, Settings.class));
                break;
            case R.id.nav_share:
                try {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + packageName + "\n\n");
                    // The chooser asks the user for a sharing app each time, titled with the
                    // share_via string. Without any handler, ActivityNotFoundException is caught
                    // and printed.
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first acts on the start-side drawer when it is open; otherwise the default back
        // handling runs.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts a task that sets canShowAd back to true after getPopupAdTimeOffset minutes. Minutes
     * become milliseconds through *1000*60, so an offset of 3 gives 180000 ms. new Handler() binds
     * to the calling thread's Looper, so callers must be on a thread that has one, such as the
     * main thread.
     */
    public static void enableAdAfterDelay(final Context context) {
        Log.e("timerToShowAd", String.valueOf(canShowAd));
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Home.canShowAd = true;
                Log.e("timerToShowAd", String.valueOf(true));
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, PrefsConfig.getPopupAdTimeOffset(context) * 1000 * 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String recentToken = FirebaseInstanceId.getInstance().getToken();
        final SharedPreferences sharedPref = getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        // alarmSet records that the first-run scheduling has happened. commit() writes the flag
        // synchronously before onCreate goes on.
        boolean alarmSet = sharedPref.getBoolean("alarmSet", false);
        if (!alarmSet) {
            NotificationHelper.scheduleAlarms(this, AppUtils.getDefaultTimestamps());
            editor.putBoolean("alarmSet", true);
            editor.commit();
        } else {
            // On later launches the alarms are scheduled again one minute (60000 ms) after
            // onCreate, through a Handler on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper.scheduleAlarms(Home.this.getBaseContext(), AppUtils.getDefaultTimestamps());
                }
            }, 60000L);
        }
        Log.e("recent_token", "onCreate: " + recentToken);
        // Called only to create the analytics instance; the returned object is not kept.
        FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, getString(R.string.app_admob_id));
        // Subscribes this device to the englishShlokas messaging topic so that messages sent to
        // the topic reach it.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("englishShlokas");
        // Only hindiShloka decides whether to forward the launch. sanskritShloka and videoId are
        // copied only when non-null, and Home still finishes its own setup under the started
        // screen.
        String hindiShloka = getIntent().getStringExtra("hindiShloka");
        if (hindiShloka != null) {
            String sanskritShloka = getIntent().getStringExtra("sanskritShloka");
            String videoIdIntent = getIntent().getStringExtra("videoId");
            Intent intent = new Intent();
            intent.putExtra("hindiShloka", hindiShloka);
            if (sanskritShloka != null) {
                intent.putExtra("sanskritShloka", sanskritShloka);
            }
            if (videoIdIntent != null) {
                intent.putExtra("videoId", videoIdIntent);
            }
            intent.setClass(this, Notification.class);
            startActivity(intent);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The static ad is shared with the chapter, audio and video screens, which show it. Every
        // onCreate replaces it and resets canShowAd.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_admob_ad_id));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        canShowAd = true;
        firstIndicator = findViewById(R.id.v1);
        secondIndicator = findViewById(R.id.v2);
        listenTab = (TextView) findViewById(R.id.listen);
        readTab = (TextView) findViewById(R.id.read);
        readTab.setOnClickListener(this);
        listenTab.setOnClickListener(this);
        firstIndicator.setOnClickListener(this);
        secondIndicator.setOnClickListener(this);
        // The starting look matches page 0: read opaque, listen at half alpha, first bar white,
        // second bar colorPrimary.
        readTab.setAlpha(1.0f);
        listenTab.setAlpha(0.5f);
        firstIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        secondIndicator.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer. syncState() makes the icon
        // match whether the drawer is currently open.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setSelected(true);
        navigationView.setNavigationItemSelectedListener(this);
        pagerAdapter = new GitaPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    readTab.setAlpha(1.0f);
                    listenTab.setAlpha(0.5f);
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (i == 1) {
                    readTab.setAlpha(0.5f);
                    listenTab.setAlpha(1.0f);
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    secondIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                    return;
                } else if (i != 2) {
                    return;
                } else {
                    readTab.setAlpha(0.5f);
                    listenTab.setAlpha(0.5f);
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
                secondIndicator.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.listen) {
            if (id != R.id.read) {
                return;
            }
            viewPager.setCurrentItem(0);
            return;
        }
        viewPager.setCurrentItem(1);
    }
}
