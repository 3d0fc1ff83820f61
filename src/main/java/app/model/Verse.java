/*
 * Holds one verse for display: chapter and shloka labels, Sanskrit and Hindi text, a text size and
 * a Sanskrit-visibility flag. The last two default to 0 and false.
 */
package app.model;

public class Verse {

    String sanskrit;

    String hindi;

    /**
     * getFavourites fills this with the stored chapter number as text, and getRandomShloka fills
     * it with the asset's "a_n" value.
     */
    String chapterName;

    /**
     * Filled the same way, from the shloka column or the "s_n" key.
     */
    String shlokaName;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    int textSize;

    boolean sanskritVisible;

    public String getChapterName() {
        return chapterName;
    }

    public String getHindi() {
        return hindi;
    }

    public String getShlokaName() {
        return shlokaName;
    }

    public String getSanskrit() {
        return sanskrit;
    }

    public boolean isSanskritVisible() {
        return sanskritVisible;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setHindi(String hindi) {
        this.hindi = hindi;
    }

    public void setShlokaName(String shlokaName) {
        this.shlokaName = shlokaName;
    }

    public void setSanskrit(String sanskrit) {
        this.sanskrit = sanskrit;
    }

    public void setSanskritVisible(boolean sanskritVisible) {
        this.sanskritVisible = sanskritVisible;
    }
}
