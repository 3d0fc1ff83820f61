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

import app.adapter.AudioChapterAdapter;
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
 * Lists chapters from english.json and loads four banner ads one at a time.
 */
public class ListenFragment extends Fragment {

  RecyclerView recyclerView;
  LinearLayoutManager layoutManager;

  AudioChapterAdapter adapter;

  ArrayList<ChapterInfo> chapters;

  /**
   * Static, so it outlives this instance, and onCreateView replaces it with a new list on every view creation.
   */
  public static ArrayList<Object> banners = new ArrayList<>();

  boolean adLoaded = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View myView = inflater.inflate(R.layout.frag_listen, container, false);

    chapters = new ArrayList<ChapterInfo>();
    // Starting from a new list keeps exactly four ads per view instead of adding four more each
    // time.
    banners = new ArrayList<Object>();

    addBannerAds();
    // Must follow addBannerAds, since loading reads banners.get(0) and throws on an empty list.
    loadFirstBanner();
    try {
      JSONArray list = new JSONArray(AppUtils.readAsset(getActivity(), "english.json"));

      for (int i = 0; i < list.length(); i++) {
        JSONObject chapterObj = list.getJSONObject(i);

        // Each entry needs keys "t", "d" and "c". A missing key throws JSONException, which ends
        // the loop with only the chapters read before it.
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

    adapter = new AudioChapterAdapter(chapters, getActivity());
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

    // Converts to dp, e.g. 1080 px at density 2.75 gives about 392.7.
    float adWidth = (adWidthPixels / density);

    for (int i = 0; i < 4; i++) {
      final AdView adView = new AdView(getContext());
      new com.google.android.gms.ads.AdSize((int) (adWidth - 20), 160);
      adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
      adView.setAdUnitId(getString(R.string.banner_admob_ad_id));

      banners.add(adView);
    }
  }

  /**
   * Sets as listener to the AdView object and loads the ad.
   *
   * @param index position of the ad in the banners list
   */
  private void loadBannerAd(final int index) {

    // Each ad is requested only after the previous one finishes, whether it loaded or failed. So
    // one request runs at a time, and the chain ends at the last index.
    Object item = banners.get(index);
    if (!(item instanceof AdView)) {
      throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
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
        // The tag records the outcome: false on failure, true on success.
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

        // Only the first successful load calls adapter.notifyDataSetChanged(); later successes skip it.
        if (adLoaded == false) {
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
