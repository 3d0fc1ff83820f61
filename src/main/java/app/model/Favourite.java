/*
 * Carries a verse to be saved: FavouriteDatabase.addFavourite writes its chapter and shloka
 * numbers to INTEGER columns and its Sanskrit and Hindi text to TEXT columns.
 */
package app.model;

public class Favourite {

    String sanskrit;

    String hindi;

    /**
     * Both default to 0 when unset, and addFavourite stores that 0.
     */
    int chapter, shloka;

    public int getChapter() {
        return chapter;
    }

    public String getHindi() {
        return hindi;
    }

    public String getSanskrit() {
        return sanskrit;
    }

    public int getShloka() {
        return shloka;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setSanskrit(String sanskrit) {
        this.sanskrit = sanskrit;
    }

    public void setHindi(String hindi) {
        this.hindi = hindi;
    }

    public void setShloka(int shloka) {
        this.shloka = shloka;
    }
}
