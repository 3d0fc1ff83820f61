package app.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReadChapterAdapter;
import app.model.ChapterInfo;
import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.dorvitor.bhagavadgita.english.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists chapters from english.json through ReadChapterAdapter and loads four banner ads in
 * sequence.
 */
public class ReadFragment extends Fragment {

   RecyclerView recyclerView;
   LinearLayoutManager layoutManager;

   ReadChapterAdapter adapter;

   ArrayList<ChapterInfo> chapters;

   /**
    * Static and separate from ListenFragment.banners, and onCreateView swaps in a new list each time the view is
    * built.
    */
   public static ArrayList<Object> banners = new ArrayList<>();

   boolean adLoaded = false;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View myView = inflater.inflate(R.layout.frag_read, container, false);

      chapters = new ArrayList<ChapterInfo>();
      // Without the new list, each view creation would append four more ads.
      banners = new ArrayList<Object>();

      addBannerAds();
      // Relies on addBannerAds having filled the list, because banners.get(0) throws when it is
      // empty.
      loadFirstBanner();
      try {
         JSONArray list = new JSONArray(AppUtils.readAsset(getActivity(),"english.json"));

         for(int i = 0; i < list.length(); i++) {
            JSONObject chapterObj = list.getJSONObject(i);

            // Keys "t", "d" and "c" are required. A missing one throws JSONException, and the
            // adapter gets only the chapters parsed before it.
            String title = chapterObj.getString("t");
            String desc = chapterObj.getString("d");

            String cat = chapterObj.getString("c");


            ChapterInfo chapterInfo = new ChapterInfo();

            chapterInfo.setTitle(title);
            chapterInfo.setDescription(desc);
            chapterInfo.setCategory(cat);

            chapters.add(chapterInfo);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      recyclerView = (RecyclerView) myView.findViewById(R.id.my_recycler_view);
      recyclerView.setHasFixedSize(true);

      layoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(layoutManager);

      adapter = new ReadChapterAdapter(getActivity(), chapters);
      recyclerView.setAdapter(adapter);

      return myView;
   }

   private void addBannerAds() {
      // Create four banner ads and add them to the banners list.
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getMetrics(outMetrics);

      float density = getResources().getDisplayMetrics().density;
      float adWidthPixels = outMetrics.widthPixels;

      // Width in dp: 1440 px at density 3.5 gives about 411.4.
      float adWidth = (adWidthPixels / density);

      for (int i = 0; i < 4; i++) {
         final AdView adView = new AdView(getContext());
         new com.google.android.gms.ads.AdSize((int) (adWidth-20), 160);
         adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
         adView.setAdUnitId(getString(R.string.banner_admob_ad_id));

         banners.add(adView);
      }
   }

   /**
    * Sets as listener to the AdView object and loads the ad.
    * @param index position of the ad in the banners list
    */
   private void loadBannerAd(final int index) {

      // Failure and success both move on to index + 1, so ads load strictly one after another and
      // the chain stops at the last entry.
      Object item = banners.get(index);
      if (!(item instanceof AdView)) {
         throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
            + " ad.");
      }

      final AdView adView = (AdView) item;

      // Set an AdListener on the AdView to wait for the previous banner ad
      // to finish loading before loading the next ad in the items list.
      adView.setAdListener(new AdListener() {
         @Override
         public void onAdFailedToLoad(int errorCode) {
            // The previous banner ad failed to load; try the next one in the list.
            Log.e("Home", "The previous banner ad failed to load. Attempting to"
               + " load the next banner ad in the items list.");
            // The tag is false after a failed load and true after a successful one.
            adView.setTag(false);
            if (index + 1 < banners.size()) {
               loadBannerAd(index + 1);
            }
         }

         @Override
         public void onAdLoaded() {
            super.onAdLoaded();
            adView.setTag(true);
            // The previous banner ad loaded successfully; load the next one in the list.
            if (index + 1 < banners.size()) {
               loadBannerAd(index + 1);
            }

            // adLoaded makes adapter.notifyDataSetChanged() run once, on the first ad that loads.
            if(adLoaded == false) {
               adLoaded = true;
               adapter.notifyDataSetChanged();
            }
         }
      });

      AdRequest adRequest = new AdRequest.Builder().build();

      adView.loadAd(adRequest);

   }

   /**
    * Load the first banner ad in the items list.
    */
   private void loadFirstBanner() {
      loadBannerAd(0);
   }
}
