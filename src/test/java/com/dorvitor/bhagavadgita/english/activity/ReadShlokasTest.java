/*
 * Opens chapters from Home's Read list, or the favourites view through a title-only intent, and
 * checks the verse lists. It covers text size, the Sanskrit toggle, sharing and saving. Saves made
 * in one chapter screen must appear in a favourites screen opened later, through the same
 * database.
 */
package com.dorvitor.bhagavadgita.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.dorvitor.bhagavadgita.english.Host;
import com.dorvitor.bhagavadgita.english.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadShlokasTest {
    private Home home;

    @Before
    public void launch() {
        home = Host.start(Host.launcherIntent());
    }

    /** Taps the chapter's row on the Read tab and opens the screen that it asks for. */
    private ReadShlokas openChapter(int position) {
        // Only the watch_card part of the row starts the screen. follow takes the intent that Home
        // queued.
        Host.row(Host.list(home, 0), position).findViewById(R.id.watch_card).performClick();
        return Host.follow(home);
    }

    private ReadShlokas openFavourites() {
        // The favourites view is chosen by the title string alone, with no position extra,
        // matching what the drawer sends.
        Intent intent = new Intent(home, ReadShlokas.class).putExtra("title", home.getString(R.string.fav_shlokas));
        return Host.start(intent);
    }

    private static View row(ReadShlokas screen, int position) {
        return Host.row(screen.findViewById(R.id.my_recycler_view), position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares the drawable's source resource id, so the saved and unsaved icons can be told
     * apart.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.save)).getDrawable()).getCreatedFromResId();
    }

    private static float size(ReadShlokas screen) {
        // getTextSize gives pixels. Dividing by the pixel size of 1 sp turns it back into sp, so
        // 18 sp at density d gives 18·d / d = 18.
        float sp = ((TextView) row(screen, 0).findViewById(R.id.hindi)).getTextSize();
        return sp / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, screen.getResources().getDisplayMetrics());
    }

    @Test
    public void aTapOnAChapterListsItsVerses() {
        // Position 1 is chapter 2, which has 72 verses. Row 46 is verse 47, because rows count
        // from 0.
        ReadShlokas screen = openChapter(1);
        assertEquals("Sankhya yoga", ((TextView) screen.findViewById(R.id.title)).getText());
        assertEquals(72, ((RecyclerView) screen.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        View row = row(screen, 46);
        assertEquals("Verse 2.47", text(row, R.id.sanskrit));
        assertEquals("Meaning of verse 2.47", text(row, R.id.hindi));
    }

    @Test
    public void textSizeStaysWithinFifteenAndTwentyNineAndSanskritToggles() {
        ReadShlokas screen = openChapter(0);
        // Text starts at 18. Fourteen taps up would pass 29, so the size stops at that cap; twenty
        // taps down stop at 15.
        assertEquals(18f, size(screen), 0.01f);
        for (int i = 0; i < 14; i++) screen.findViewById(R.id.a_plus).performClick();
        assertEquals(29f, size(screen), 0.01f);
        for (int i = 0; i < 20; i++) screen.findViewById(R.id.a_minus).performClick();
        assertEquals(15f, size(screen), 0.01f);
        screen.findViewById(R.id.showSanskrit).performClick();
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.sanskrit).getVisibility());
        screen.findViewById(R.id.showSanskrit).performClick();
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.sanskrit).getVisibility());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsTheVerseItsMeaningAndTheStoreLink() {
        ReadShlokas screen = openChapter(1);
        // Row 1 of chapter 2 is verse 2.2.
        row(screen, 1).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Verse 2.2\n\nMeaning of verse 2.2\n\nhttps://play.google.com/store/apps/details?id="
                + "com.dorvitor.bhagavadgita.english\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savedVersesComeBackInOrderAsTheyWereSaved() {
        // With nothing saved, the noData view replaces the list.
        ReadShlokas none = openFavourites();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.my_recycler_view).getVisibility());

        ReadShlokas chapter2 = openChapter(1);
        // Row 4 of chapter 2 saves verse 2.5, and the icon switches to saved_shloka.
        row(chapter2, 4).findViewById(R.id.save).performClick();
        assertEquals(R.drawable.saved_shloka, icon(row(chapter2, 4)));
        ReadShlokas chapter1 = openChapter(0);
        row(chapter1, 2).findViewById(R.id.save).performClick();
        // Row 9 is verse 1.10. Its second tap removes the save, so only 1.3 and 2.5 remain.
        row(chapter1, 9).findViewById(R.id.save).performClick();
        row(chapter1, 9).findViewById(R.id.save).performClick();
        assertEquals(R.drawable.save_shloka, icon(row(chapter1, 9)));

        ReadShlokas favourites = openFavourites();
        RecyclerView list = favourites.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Verse 2.5 was saved before 1.3 but is listed second, so favourites come back in chapter
        // and verse order, not in the order they were saved.
        assertEquals("Verse 1.3", text(row(favourites, 0), R.id.sanskrit));
        assertEquals("Meaning of verse 1.3", text(row(favourites, 0), R.id.hindi));
        assertEquals("Verse 2.5", text(row(favourites, 1), R.id.sanskrit));
        assertEquals(R.drawable.saved_shloka, icon(row(favourites, 1)));
        // In the favourites view the toggle hides the Sanskrit and leaves the meaning shown.
        favourites.findViewById(R.id.showSanskrit).performClick();
        assertEquals(View.GONE, row(favourites, 0).findViewById(R.id.sanskrit).getVisibility());
        assertEquals(View.VISIBLE, row(favourites, 0).findViewById(R.id.hindi).getVisibility());
    }

    @Test
    public void aMissingAssetReadsAsNull() {
        // Only eighteen chapter files exist; a missing asset gives null instead of an exception.
        assertNull(AppUtils.readAsset(home, "chapter_19.json"));
    }
}
