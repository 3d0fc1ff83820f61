package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad and key settings read from shared preferences
 */
public class PrefsConfig {
   /**
    * Get banner ad offset
    *
    * @param context that refers to the
    * parent context
    * @return stored offset, or 7 if none is set
    */
   public static int getBannerAdOffset(Context context) {
      // Every getter reads the same preferences file; the name must match wherever these keys are
      // written.
      SharedPreferences pref = context.getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);
      // -1 means unset, so a stored -1 also returns the default 7.
      int value = pref.getInt("bannerAdOffset", -1);
      if (value != -1) {
         return value;
      } else {
         return 7;
      }
   }

   /**
    * Get developer key
    *
    * @param context that refers to the
    * parent context
    * @return stored developer key, or an empty string if none is set
    */
   public static String getDeveloperKey(Context context) {
      SharedPreferences pref = context.getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);
      String developerKey = pref.getString("developerKey", null);
      // Null, empty or whitespace-only values count as unset; other values are returned untrimmed.
      if (developerKey != null && !developerKey.trim().equalsIgnoreCase("")) {
         return developerKey;
      } else {
         return "";
      }
   }

   /**
    * Get popup ad offset
    *
    * @param context that refers to the
    * parent context
    * @return stored offset, or 4 if none is set
    */
   public static int getPopupAdOffset(Context context) {
      SharedPreferences pref = context.getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);
      // A stored -1 is treated as missing and gives 4.
      int value = pref.getInt("popupAdOffset", -1);
      if (value != -1) {
         return value;
      } else {
         return 4;
      }
   }

   /**
    * Get popup ad start
    *
    * @param context that refers to the
    * parent context
    * @return stored start value, or 1 if none is set
    */
   public static int getPopupAdStart(Context context) {
      SharedPreferences pref = context.getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);
      // Same -1 sentinel; default 1.
      int value = pref.getInt("popupAdStart", -1);
      if (value != -1) {
         return value;
      } else {
         return 1;
      }
   }

   /**
    * Get popup ad time offset
    *
    * @param context that refers to the
    * parent context
    * @return stored offset, or 5 if none is set
    */
   public static int getPopupAdTimeOffset(Context context) {
      SharedPreferences pref = context.getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);
      // Same -1 sentinel; default 5.
      int value = pref.getInt("popupAdTimeOffset", -1);
      if (value != -1) {
         return value;
      } else {
         return 5;
      }
   }
}
