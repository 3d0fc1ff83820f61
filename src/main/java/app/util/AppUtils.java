/*
 * Static helpers read JSON assets and pick a random verse, and instance helpers turn playback
 * milliseconds into percentages and clock text. getRandomShloka ties the static ones together:
 * randomInt picks an index into an inline table of verse counts, readAsset loads the matching
 * chapter file named in Constants.chapterFiles, and one entry of that file becomes a Verse.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.model.Verse;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class contains general functions used in the app
 *
 */
public class AppUtils {

  private static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

  /**
   * Math.random gives [0, 1), so scaling it by (max - min + 1), truncating and adding min gives an
   * integer from min to max inclusive; with 0 and 16 there are 17 equally likely results, 0 to 16.
   */
  public static int randomInt(double min, double max) {
    return (int) ((int) (Math.random() * ((max - min) + 1.0d)) + min);
  }

  public static JSONArray getDefaultTimestamps() {
    JSONArray jsonArray = new JSONArray();
    try {
      // If parsing fails, the empty array created above is returned instead.
      jsonArray = new JSONArray("[\"8:10\"]");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return jsonArray;
  }

  public static String readAsset(Context context, String fileName) {
    try {
      InputStream is = context.getAssets().open(fileName);
      // The buffer is sized from available() and filled with one read call before being decoded as
      // UTF-8.
      byte[] buffer = new byte[is.available()];
      is.read(buffer);
      is.close();
      return new String(buffer, "UTF-8");
    } catch (IOException ex) {
      ex.printStackTrace();
    }

    // Callers get null when the asset can't be opened or read.
    return null;
  }

  public static Verse getRandomShloka(Context context) {
    // The verse counts of chapters 2 to 18: index i holds chapter i + 2, drawn from 0 to 16.
    String verseList = "[{\"e\":72},{\"e\":43},{\"e\":42},{\"e\":29},{\"e\":47},{\"e\":30},{\"e\":28},{\"e\":34},{\"e\":42},\n" +
        "    {\"e\":55},{\"e\":20},\n" +
        "    {\"e\":34},{\"e\":27},{\"e\":20},{\"e\":24},{\"e\":28},{\"e\":78}]";

    int randomChapter = AppUtils.randomInt(0D, 16D);
    Log.e("randomChapter", String.valueOf(randomChapter));
    try {
      JSONArray versesCount = new JSONArray(verseList);

      JSONObject count = versesCount.getJSONObject(randomChapter);
      int versesTotal = count.getInt("e");
      // With versesTotal 72 this picks 1 to 71. The result is used as a zero-based index into the
      // chapter array, so entry 0 is never chosen.
      int randomShloka = AppUtils.randomInt(1D, versesTotal - 1);


      // Shifting by one maps the verse-count index onto chapterFiles; randomChapter 0 loads
      // chapter_2.json.
      JSONArray chapter = new JSONArray(readAsset(context, Constants.chapterFiles[randomChapter + 1]));

      // Returns null when the chapter file has no entry at the chosen index.
      if (chapter.length() > randomShloka) {

        JSONObject shloka = chapter.getJSONObject(randomShloka);

        String chapterName = shloka.getString("a_n");
        String shlokaName = shloka.getString("s_n");
        String sanskrit = shloka.getString("s");
        String hindi = shloka.getString("t");

        Verse verse = new Verse();
        verse.setChapterName(chapterName);
        verse.setShlokaName(shlokaName);
        verse.setHindi(hindi);
        verse.setSanskrit(sanskrit);
        return verse;
      } else {
        return null;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Both values are cut to whole seconds first; 45,500 of 90,000 ms gives 45/90, which is 50. If
   * total is under 1000 ms, t is 0, and intValue returns Integer.MAX_VALUE when c is positive and
   * 0 when c is 0.
   */
  public int getPercentage(long current, long total) {

    int t = (int) (total / 1000);
    int c = (int) (current / 1000);

    return Double.valueOf(((double) c / (double) t) * 100).intValue();

  }

  public String formatTime(long mss) {

    // 3,725,000 ms formats as "1:02:05"; minutes are zero-padded only after hours, and hours
    // appear only when nonzero.
    int h = (int) (mss / 3600000);
    int m = (int) (mss % 3600000) / 60000;
    int s = (int) ((mss % 3600000) % 60000) / 1000;

    // Seconds are always two digits, so 65,000 ms formats as "1:05".
    String seconds = s < 10 ? "0" + s : "" + s;

    String hours = "";
    String minutes = "" + m;
    if (h > 0) {
      hours = h + ":";
      minutes = m < 10 ? "0" + m : minutes;
    }

    return hours + minutes + ":" + seconds;
  }

  /**
   * The duration is cut to whole seconds before the percentage is applied, and the result is cut
   * again: 25 percent of 90,500 ms gives 90 s, then 22.5, then 22,000 ms.
   */
  public int percentToMillis(int percent, int duration) {
    return (int) (((percent * 1d) / 100d) * (duration / 1000)) * 1000;
  }
}
