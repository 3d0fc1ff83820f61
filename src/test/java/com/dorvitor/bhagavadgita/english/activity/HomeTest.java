/*
 * Drives Home as a user would: it reads the tabs and the chapter list, switches pages by tap and
 * by swipe, picks drawer items and presses back. The drawer helpers step the drawer animation by
 * hand so that it really opens and closes before each check.
 */
package com.dorvitor.bhagavadgita.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvitor.bhagavadgita.english.Host;
import com.dorvitor.bhagavadgita.english.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started again for every test in launch(), so no test sees another test's screen.
     */
    private Home home;

    @Before
    public void launch() {
        home = Host.start(Host.launcherIntent());
    }

    /**
     * Works only while the view's background is a ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    private int colour(int id) {
        return ((ColorDrawable) home.findViewById(id).getBackground()).getColor();
    }

    /**
     * Forty steps of 20 ms, 800 ms in all. computeScroll is called on each step so the drawer's
     * settling animation advances even though no frame is drawn.
     */
    private void settle(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            Host.idle(20);
            drawer.computeScroll();
        }
    }

    private Intent choose(int item) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opens the drawer at the same edge that the later isDrawerOpen checks look at.
        drawer.openDrawer(8388611);
        settle(drawer);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Fires the item's selection as a tap would. The item's handler is expected to close the
        // drawer and queue the next screen.
        nav.getMenu().performIdentifierAction(item, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(8388611));
        // Returns the queued intent without starting it, so its extras can be checked directly.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsTwoTabsOverTheReadListOfEighteenChapters() {
        assertEquals("Read", ((TextView) home.findViewById(R.id.read)).getText());
        assertEquals("Listen", ((TextView) home.findViewById(R.id.listen)).getText());
        RecyclerView read = Host.list(home, 0);
        // Positions start at 0, so row 1 is "Chapter 2".
        assertEquals(18, read.getAdapter().getItemCount());
        View row = Host.row(read, 1);
        assertEquals("Chapter 2", ((TextView) row.findViewById(R.id.row_chapter)).getText());
        assertEquals("Sankhya yoga", ((TextView) row.findViewById(R.id.row_title)).getText());
    }

    @Test
    public void tabsAndSwipesMoveThePageAndTheTabsFollow() {
        int white = home.getResources().getColor(R.color.white);
        int primary = home.getResources().getColor(R.color.colorPrimary);
        ViewPager pager = home.findViewById(R.id.pager);
        // With Listen selected, the Listen tab is fully opaque, Read is at half alpha, v1 takes
        // the primary colour and v2 white. Selecting Read swaps all four.
        home.findViewById(R.id.listen).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1f, home.findViewById(R.id.listen).getAlpha(), 0f);
        assertEquals(0.5f, home.findViewById(R.id.read).getAlpha(), 0f);
        assertEquals(primary, colour(R.id.v1));
        assertEquals(white, colour(R.id.v2));
        home.findViewById(R.id.read).performClick();
        assertEquals(0, pager.getCurrentItem());
        // A smooth page change, not only a tab tap, must update the tabs. The 500 ms idle lets the
        // scroll finish and its page callbacks run.
        pager.setCurrentItem(1, true);
        Host.idle(500);
        assertEquals(1f, home.findViewById(R.id.listen).getAlpha(), 0f);
        pager.setCurrentItem(0, true);
        Host.idle(500);
        assertEquals(1f, home.findViewById(R.id.read).getAlpha(), 0f);
        assertEquals(0.5f, home.findViewById(R.id.listen).getAlpha(), 0f);
        assertEquals(white, colour(R.id.v1));
        assertEquals(primary, colour(R.id.v2));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndClose() {
        String store = "https://play.google.com/store/apps/details?id=";
        Intent favourites = choose(R.id.nav_favorite);
        assertEquals(ReadShlokas.class.getName(), favourites.getComponent().getClassName());
        assertEquals("Favourite Shlokas", favourites.getStringExtra("title"));
        // The favourites screen is asked for by title alone; it carries no position extra.
        assertFalse(favourites.hasExtra("position"));
        assertEquals(Settings.class.getName(), choose(R.id.nav_settings).getComponent().getClassName());
        assertEquals(PrivacyPolicy.class.getName(),
                choose(R.id.nav_privacy_policy).getComponent().getClassName());
        // Share starts a chooser whose wrapped send intent carries the store link followed by two
        // newlines.
        Intent share = choose(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store + home.getPackageName() + "\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(store + home.getPackageName(), choose(R.id.nav_rate_app).getDataString());
        // This link points at a different package from the app's own.
        assertEquals(store + "com.dorvitor.bhagavadgita.hindi", choose(R.id.nav_download).getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        // The first back closes the open drawer and keeps Home; only the second back finishes it.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(8388611);
        settle(drawer);
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(8388611));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
