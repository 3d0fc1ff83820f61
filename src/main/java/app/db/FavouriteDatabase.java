/*
 * Stores favourite verses in a single SQLite table in gita.db. addFavourite inserts a row built
 * from a Favourite, removeFavourite and isFavourite match rows by chapter and shloka number, and
 * getFavourites reads every row back as Verse objects sorted by chapter, then shloka. Each method
 * gets its database from the helper, which runs onCreate to build the table on first use. A
 * version change in either direction drops and rebuilds the table, so any saved favourites are
 * lost.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Favourite;
import app.model.Verse;

import java.util.ArrayList;
import java.util.List;

public class FavouriteDatabase extends SQLiteOpenHelper {
    static final String dbName = "gita.db";
    static final String favouriteTableName = "favrouite";

    static final String _id = "_id";
    static final String chapterNumber = "chapter_no";
    static final String shlokaNumber = "shloka_no";
    static final String shlokaSanskrit = "shloka_sankrit";
    static final String shlokaHindi = "shloka_hindi";

    /**
     * The column order here fixes the cursor positions that getFavourites reads: _id at 0, then
     * chapter, shloka, Sanskrit and Hindi at 1 to 4.
     */
    private static String createFavouriteTable = "CREATE TABLE " + favouriteTableName + " (" + _id + " INTEGER PRIMARY KEY," + chapterNumber + " INTEGER," + shlokaNumber + " INTEGER,"
            + shlokaSanskrit + " TEXT," + shlokaHindi + " TEXT)";


    public FavouriteDatabase(Context context) {
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createFavouriteTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop comes before onCreate so that CREATE TABLE doesn't fail on an existing table;
        // every stored row is discarded.
        db.execSQL("DROP TABLE IF EXISTS " + favouriteTableName);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void addFavourite(Favourite favourite) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(chapterNumber, favourite.getChapter());
        values.put(shlokaNumber, favourite.getShloka());
        values.put(shlokaSanskrit, favourite.getSanskrit());
        values.put(shlokaHindi, favourite.getHindi());

        // A new row is inserted on every call, even when the same chapter and shloka are already
        // stored, because only _id is unique.
        db.insert(favouriteTableName, null, values);
    }

    public void removeFavourite(String chapterNo, String shlokaNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The string arguments are bound as text, and SQLite applies the INTEGER column affinity
        // to them, so "3" matches a stored 3; every matching row is deleted, duplicates included.
        db.delete(favouriteTableName, "chapter_no =? AND shloka_no =? ", new String[]{chapterNo, shlokaNo});
    }

    public List<Verse> getFavourites() {
        List<Verse> favArrList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String rawQuery = "SELECT * FROM " + favouriteTableName + " ORDER BY " + chapterNumber + " ASC," + shlokaNumber + " ASC;";
        Cursor cursor = db.rawQuery(rawQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Verse verse = new Verse();
                // getString turns the INTEGER columns into text, so chapter 2 arrives as "2" in
                // the chapter-name field.
                verse.setChapterName(cursor.getString(1));
                verse.setShlokaName(cursor.getString(2));
                verse.setSanskrit(cursor.getString(3));
                verse.setHindi(cursor.getString(4));
                favArrList.add(verse);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return favArrList;
    }

    public Boolean isFavourite(String chapterNo, String shlokaNo) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + favouriteTableName + " WHERE " + chapterNumber + " =? AND " + shlokaNumber + " =? ";
        Cursor cursor = db.rawQuery(query, new String[]{chapterNo, shlokaNo});
        // Any number of matching rows above zero, duplicates included, makes the result true.
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }


}
