/*
 * Checks how ads are placed. Values pushed through Host.push set the interstitial timing and the
 * banner spacing. Constants.screenOpenCount and the static Home.interstitialAd and Home.canShowAd
 * carry state from one opened screen to the next, so the order of the opens matters.
 */
package com.dorvitor.bhagavadgita.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ListenFragment;
import app.ui.ReadFragment;
import app.util.Constants;

import com.dorvitor.bhagavadgita.english.Host;
import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.gitaplayer.AudioPlayer;
import com.dorvitor.bhagavadgita.english.gitaplayer.VideoPlayer;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Every screen gets the same position 0 and videoId "abc", so readers, players and other
     * screens can all be opened through one helper.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Host.start(new Intent(Host.context(), screen).putExtra("position", 0).putExtra("videoId", "abc"));
    }

    /**
     * Treats the banner as shown when the view with that id reads exactly "Ad".
     */
    private static boolean shown(Activity screen) {
        return "Ad".contentEquals(((TextView) screen.findViewById(R.id.smart_banner_ad_view)).getText());
    }

    @Test
    public void privacyPolicyLoadsThePolicyAndHidesTheProgressWhenDone() {
        PrivacyPolicy policy = open(PrivacyPolicy.class);
        WebView page = policy.findViewById(R.id.webview);
        assertEquals("https://privacy-policy.example/", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.progressBar).getVisibility());
        // Calls the client's callbacks directly, because a shadow WebView never finishes loading
        // by itself.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://privacy-policy.example/");
        assertEquals(View.GONE, policy.findViewById(R.id.progressBar).getVisibility());
        // Returning true means the screen handles the link itself; the next line checks that it
        // loads the link in the same WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://privacy-policy.example/more"));
        assertEquals("https://privacy-policy.example/more", shadowOf(page).getLastLoadedUrl());
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void countedOpeningsShowTheInterstitialThenNoneUntilTheTimeOut() {
        // The counter is reset after the push, so counting starts from 0. Home is not counted. The
        // opens count as Read 1, Audio 2 (shows the ad), Video 3, Notification 4 (held back while
        // canShowAd is false), Read 5 and Notification 6 (shows the ad), which gives the final 6.
        Host.push(null, "popupAdStart", "2", "popupAdOffset", "2", "popupAdTimeOffset", "1");
        Constants.screenOpenCount = 0;
        Host.start(Host.launcherIntent());
        assertTrue(Home.interstitialAd.isLoaded());
        open(ReadShlokas.class);
        assertTrue(Home.interstitialAd.isLoaded());
        open(AudioPlayer.class);
        assertFalse(Home.interstitialAd.isLoaded());
        assertFalse(Home.canShowAd);

        // The ad shown at count 2 left the shared interstitial unloaded, so it is loaded again
        // before counting goes on.
        Home.interstitialAd.loadAd(new AdRequest.Builder().build());
        open(VideoPlayer.class);
        assertTrue(open(Notification.class).interstitialAd.isLoaded());
        assertTrue(Home.interstitialAd.isLoaded());
        // After 60 s of looper time, canShowAd must be true again.
        Host.idle(60000);
        assertTrue(Home.canShowAd);
        open(ReadShlokas.class);
        assertTrue(Home.interstitialAd.isLoaded());
        Home.interstitialAd.show();
        assertFalse(open(Notification.class).interstitialAd.isLoaded());
        assertFalse(Home.canShowAd);
        assertEquals(6, Constants.screenOpenCount);
    }

    @Test
    public void aZeroOffsetShowsNoInterstitial() {
        // With an offset of 0, none of the three openings may use up the loaded interstitial.
        Host.push(null, "popupAdOffset", "0");
        Host.start(Host.launcherIntent());
        for (Class<? extends Activity> screen : java.util.List.of(ReadShlokas.class, AudioPlayer.class, VideoPlayer.class)) {
            open(screen);
            assertTrue(Home.interstitialAd.isLoaded());
        }
    }

    @Test
    public void listsLoadTheirBannersInTurnOnRowsAtTheOffset() {
        // With a banner offset of 2, rows 0 and 2 carry an ad card and row 1 does not. In the
        // verse list, row 2 shows one and row 3 does not.
        Host.push(null, "bannerAdOffset", "2");
        Home home = Host.start(Host.launcherIntent());
        // Once Home has loaded, the test expects every pooled banner's tag to be Boolean true.
        for (Object banner : ReadFragment.banners) assertEquals(true, ((View) banner).getTag());
        for (Object banner : ListenFragment.banners) assertEquals(true, ((View) banner).getTag());
        RecyclerView read = Host.list(home, 0);
        View row0 = Host.row(read, 0);
        assertEquals(View.VISIBLE, row0.findViewById(R.id.ad_card).getVisibility());
        // Row 0 holds the first pooled banner as the first child of ad_l, so the rows take banners
        // from the pool in turn.
        assertSame(ReadFragment.banners.get(0), ((ViewGroup) row0.findViewById(R.id.ad_l)).getChildAt(0));
        assertEquals(View.GONE, Host.row(read, 1).findViewById(R.id.ad_card).getVisibility());
        assertEquals(View.VISIBLE, Host.row(read, 2).findViewById(R.id.ad_card).getVisibility());

        ReadShlokas verses = open(ReadShlokas.class);
        for (Object banner : ReadShlokas.adViews) assertEquals(true, ((View) banner).getTag());
        RecyclerView list = verses.findViewById(R.id.my_recycler_view);
        assertEquals(View.VISIBLE, Host.row(list, 2).findViewById(R.id.ad_l).getVisibility());
        assertEquals(View.GONE, Host.row(list, 3).findViewById(R.id.ad_l).getVisibility());
    }

    @Test
    public void screensLoadTheirOwnBanner() {
        // Each of these screens fills its own banner view rather than reusing the lists' pool.
        assertTrue(shown(open(Settings.class)));
        assertTrue(shown(open(AudioPlayer.class)));
        assertTrue(shown(open(VideoPlayer.class)));
        assertTrue(shown(open(Notification.class)));
        assertTrue(shown(open(PrivacyPolicy.class)));
    }
}
