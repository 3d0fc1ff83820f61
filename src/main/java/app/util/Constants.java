/*
 * Holds app-wide counters and per-chapter resource tables. chapterFiles, chapterRawFiles and
 * chapterTitles each hold 18 entries in chapter order, so the same index reaches the same chapter
 * in all three; chapterImages holds 10 entries. The two static counters start at 0 and can be
 * changed from anywhere in the process.
 */
package app.util;

import com.dorvitor.bhagavadgita.english.R;

public class Constants {

  /**
   * Mutable and shared by the whole process; it starts at 0, and nothing in this class changes it.
   */
  public static int interstitialShowCount = 0;

  public static int screenOpenCount = 0;

  public static final int[] chapterImages = {
      R.drawable.img1,
      R.drawable.img2,
      R.drawable.img3,
      R.drawable.img4,
      R.drawable.img5,
      R.drawable.img6,
      R.drawable.img7,
      R.drawable.img8,
      R.drawable.img9,
      R.drawable.img10,
  };

  /**
   * Index i holds chapter i + 1; getRandomShloka indexes this with 1 to 17.
   */
  public static final String[] chapterFiles = {
      "chapter_1.json",
      "chapter_2.json",
      "chapter_3.json",
      "chapter_4.json",
      "chapter_5.json",
      "chapter_6.json",
      "chapter_7.json",
      "chapter_8.json",
      "chapter_9.json",
      "chapter_10.json",
      "chapter_11.json",
      "chapter_12.json",
      "chapter_13.json",
      "chapter_14.json",
      "chapter_15.json",
      "chapter_16.json",
      "chapter_17.json",
      "chapter_18.json"};

  /**
   * Raw resource ids for chapters 1 to 18, in the same order as chapterFiles.
   */
  public static final int[] chapterRawFiles = {
      R.raw.eng1,
      R.raw.eng2,
      R.raw.eng3,
      R.raw.eng4,
      R.raw.eng5,
      R.raw.eng6,
      R.raw.eng7,
      R.raw.eng8,
      R.raw.eng9,
      R.raw.eng10,
      R.raw.eng11,
      R.raw.eng12,
      R.raw.eng13,
      R.raw.eng14,
      R.raw.eng15,
      R.raw.eng16,
      R.raw.eng17,
      R.raw.eng18};

  /**
   * Display titles for chapters 1 to 18, in the same index order as chapterFiles and
   * chapterRawFiles.
   */
  public static final String[] chapterTitles = {
      "The Distress of Arjuna",
      "Sankhya yoga",
      "Karma yoga",
      "Gyaana–Karma-Sanyasa yoga",
      "Karma–Sanyasa yoga",
      "Dhyan yoga or Atmasanyam yoga",
      "Gyaana–ViGyaana yoga",
      "Aksara–Brahma yoga",
      "Raja–Vidya–Raja–Guhya yoga",
      "Vibhuti–Vistara–yoga",
      "Visvarupa–Darsana yoga",
      "Bhakti yoga",
      "Ksetra–Ksetrajna Vibhaga yoga",
      "Gunatraya–Vibhaga yoga",
      "Purusottama yoga",
      "Daivasura–Sampad–Vibhaga yoga",
      "Sraddhatraya-Vibhaga yoga",
      "Moksha–Sanyasa yoga"
  };
}
