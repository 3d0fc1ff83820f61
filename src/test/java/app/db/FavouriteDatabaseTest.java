/*
 * Checks how FavouriteDatabase stores, orders and deletes saved verses. The helper builds
 * Favourite rows whose texts encode their own chapter and verse, so each assertion can tell which
 * row came back and in what order.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.Favourite;
import app.model.Verse;

import com.dorvitor.bhagavadgita.english.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDatabaseTest {
    /**
     * Built on the Robolectric application for each test instance; the first test asserts that the
     * table starts empty.
     */
    private final FavouriteDatabase db = new FavouriteDatabase(Host.context());

    /**
     * Writes the chapter and verse into both texts, so add(2, 3) stores "Verse 2.3" and "Meaning
     * 2.3".
     */
    private void add(int chapter, int shloka) {
        Favourite fav = new Favourite();
        fav.setChapter(chapter);
        fav.setShloka(shloka);
        fav.setSanskrit("Verse " + chapter + "." + shloka);
        fav.setHindi("Meaning " + chapter + "." + shloka);
        db.addFavourite(fav);
    }

    @Test
    public void keepsFavouritesInChapterAndVerseOrder() {
        assertTrue(db.getFavourites().isEmpty());
        // Rows go in out of order and must come back as 2.3, 2.11, 10.2. That is numeric order:
        // sorted as text, "10" would come before "2" and "11" before "3".
        add(10, 2);
        add(2, 11);
        add(2, 3);
        List<Verse> all = db.getFavourites();
        assertEquals(3, all.size());
        assertEquals("2", all.get(0).getChapterName());
        assertEquals("3", all.get(0).getShlokaName());
        assertEquals("Verse 2.3", all.get(0).getSanskrit());
        assertEquals("Meaning 2.3", all.get(0).getHindi());
        assertEquals("11", all.get(1).getShlokaName());
        assertEquals("10", all.get(2).getChapterName());
    }

    @Test
    public void aDuplicateAddKeepsTwoRowsAndRemoveTakesEveryMatch() {
        // Adding the same verse twice is not rejected, so three rows exist. removeFavourite("4",
        // "7") then drops both copies and leaves only 4.8.
        add(4, 7);
        add(4, 7);
        add(4, 8);
        assertEquals(3, db.getFavourites().size());
        assertTrue(db.isFavourite("4", "7"));
        db.removeFavourite("4", "7");
        assertFalse(db.isFavourite("4", "7"));
        assertTrue(db.isFavourite("4", "8"));
        assertEquals(1, db.getFavourites().size());
    }
}
