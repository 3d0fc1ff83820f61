/*
 * Shows a list of verses, either the saved favourites or one chapter read from a bundled JSON
 * asset, and hands them to ShlokaAdapter for display. onCreate builds the verse list and prepares
 * five inline banner views held in the static adViews list. It then loads those banners one after
 * another through listener callbacks, and may show the shared interstitial from Home. Button
 * clicks change the text size and Sanskrit visibility on the shared Verse objects and then tell
 * the adapter to redraw.
 */
package com.dorvitor.bhagavadgita.english.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ShlokaAdapter;
import app.db.FavouriteDatabase;
import app.model.Verse;
import app.util.AppUtils;
import app.util.Constants;
import app.util.PrefsConfig;

import com.dorvitor.bhagavadgita.english.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadShlokas extends AppCompatActivity implements View.OnClickListener{
	TextView titleView;
	RecyclerView  recyclerView;
	ImageView decreaseButton, increaseButton, backButton;
	LinearLayoutManager layoutManager;
	private TextView emptyView;
    ShlokaAdapter adapter;
	ArrayList<Verse> shlokas;
	CheckBox sanskritCheckBox;
	private FavouriteDatabase shlokaLoader;
	/**
	 * Static, so it is shared across instances; onCreate replaces it with a fresh list before
	 * filling it with this screen's banners.
	 */
	public static ArrayList<Object> adViews = new ArrayList<>();
	/**
	 * Set on the first successful banner load so the adapter is refreshed only once, not on every
	 * later load.
	 */
	boolean adLoaded = false;

	//Create a banner ads to be added to the ads list and then
	//shown inline within list view items.
	private void loadBannerAds() {
		//Get current screen metrics
		Display display = getWindowManager().getDefaultDisplay();
		// Screen width is divided by density below to get it in density-independent units, e.g.
		// 1080 px at density 3.0 gives 360.
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float densityDpi = getResources().getDisplayMetrics().density;
		float adWidthPixels = outMetrics.widthPixels / densityDpi ;

		// Builds exactly five banner views; only view creation happens here, the requests are sent
		// later by loadBannerAd.
		for (int  i = 0; i <5 ; i++) {
			final AdView adView = new AdView(this);
			// A width-based size is built but not applied; the fixed size below is used
			new AdSize((int) (adWidthPixels - 20), 160);

			// Set the ads size and ad unit ID

			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getString(R.string.banner_admob_ad_id));
			adViews.add(adView);
		}
	}

	/**
	 * Loads the banner at index and, from its listener, moves on to index + 1 whether it succeeds
	 * or fails, so the views load one at a time until the end of adViews.
	 */
	private void loadBannerAd(final int index) {
		Object item= adViews.get(index);
		if(!(item instanceof com.google.android.gms.ads.AdView)) {
			throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
		}

		final AdView adView = (AdView) item;

		// Set an AdListener on the AdView to wait for the previous banner ad
		// to finish loading before loading the next ad in the items list.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The tag records whether this view received an ad: true here, false on failure.
				adView.setTag(true);

				int i = index + 1;
				if (i < adViews.size()) {
					loadBannerAd(i);
				}
				if(!adLoaded){
					adLoaded = true;
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The previous banner ad failed to load. Call loadBannerAd()
				// again to attempt to load the next banner ad in the items list.
				Log.e("Home", "The previous banner ad failed to load. Attempting to"
						+ " load the next banner ad in the items list.");
				adView.setTag(false);

				int nextIndex = index + 1;

				if (nextIndex < adViews.size()) {
					loadBannerAd(nextIndex);
				}
			}
		});

		// Request an ad for the banner AdView.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	private void loadFirstBannerAd() {
		loadBannerAd(0);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_detail);
		Constants.screenOpenCount++;
		sanskritCheckBox = (CheckBox) findViewById(R.id.showSanskrit);
		titleView = (TextView) findViewById(R.id.title);
		decreaseButton = (ImageView) findViewById(R.id.a_minus);
		increaseButton = (ImageView) findViewById(R.id.a_plus);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		decreaseButton.setOnClickListener(this);
		increaseButton.setOnClickListener(this);
		sanskritCheckBox.setOnClickListener(this);
		recyclerView=(RecyclerView)findViewById(R.id.my_recycler_view);
        emptyView = (TextView)findViewById(R.id.noData);
		// Must run before loadBannerAds and loadFirstBannerAd, which append to and index into this
		// list starting at 0.
		adViews = new ArrayList<Object>();
		loadBannerAds();
		loadFirstBannerAd();
		// screenOpenCount was already incremented above, so the check in maybeShowInterstitial
		// uses this screen's count.
		maybeShowInterstitial();

		String title = getIntent().getStringExtra("title");
		if(title!=null){
			titleView.setText(title);
		}
		int pos = getIntent().getIntExtra("position", -1);
		shlokas= new ArrayList<Verse>();
		// A missing "position" extra selects favourites mode; any other value is used as an index
		// into Constants.chapterFiles.
		if (pos == -1) {
			shlokaLoader = new FavouriteDatabase(this);
			shlokas= new ArrayList<Verse>(shlokaLoader.getFavourites());
			for(int i=0;i< shlokas.size(); i++){
				shlokas.get(i).setTextSize(18);
				shlokas.get(i).setSanskritVisible(true);
			}
			// With no favourites the list is hidden and the noData text shown; the adapter is
			// still attached to the empty list.
			if(shlokas.size()==0){
				recyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			JSONArray shlokaArray = null;
			try {
				// Each array element supplies keys a_n, s_n, s and t, with t stored through
				// setHindi; a JSONException stops parsing and keeps the verses added before it.
				String shlokString = AppUtils.readAsset(this, Constants.chapterFiles[pos]);
				shlokaArray = new JSONArray(shlokString);
					for (int s = 0; s < shlokaArray.length(); s++) {
						JSONObject shlokajson = shlokaArray.getJSONObject(s);
						String chapterName = shlokajson.getString("a_n");
						String shlokaName = shlokajson.getString("s_n");
						String sanskrit = shlokajson.getString("s");
						String hindi = shlokajson.getString("t");
						Verse shloka = new Verse();
						shloka.setChapterName(chapterName);
						shloka.setShlokaName(shlokaName);
						shloka.setHindi(hindi);
						shloka.setSanskrit(sanskrit);
						shloka.setTextSize(18);
						shloka.setSanskritVisible(true);
						shlokas.add(shloka);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		recyclerView.setHasFixedSize(true);
		layoutManager=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		adapter=new ShlokaAdapter(this, shlokas);
		recyclerView.setAdapter(adapter);
	}


	private void maybeShowInterstitial() {

			try {
				// Shows only when (screenOpenCount - start) is a multiple of offset, e.g. start 2
				// and offset 3 give counts 2, 5, 8. A zero offset throws ArithmeticException,
				// which the catch below absorbs.
				if ((Constants.screenOpenCount-PrefsConfig.getPopupAdStart(this)) % PrefsConfig.getPopupAdOffset(this) == 0) {
					if (Home.canShowAd && Home.interstitialAd.isLoaded()) {
						Home.interstitialAd.show();
						Home.canShowAd = false;
						Constants.interstitialShowCount++;
						Home.enableAdAfterDelay(this);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

	}

	@Override
	public void onClick(View v) {
		// The first verse's size decides the new size, which the following verses take;
		// the loop stops at the first verse outside the allowed range.
		int fontSize = 18;
		switch (v.getId()) {
			case R.id.back:
				super.onBackPressed();
				break;
			case R.id.a_plus:
				// Example: sizes 18, 18 become 19, 19. Once the first verse is above 28 (after it
				// reaches 29) nothing changes, so 29 is the largest size.
				for(int i=0;i< shlokas.size() && shlokas.get(i).getTextSize()<=28; i++) {
					if (i == 0)
						fontSize = shlokas.get(i).getTextSize() + 1;
					shlokas.get(i).setTextSize(fontSize);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.a_minus:
				// Mirrors the increase case: verses go down one step at a time until the first
				// verse is below 16, so 15 is the smallest size.
				for(int i=0;i< shlokas.size() && shlokas.get(i).getTextSize()>=16; i++) {
					if(i==0)
						fontSize = shlokas.get(i).getTextSize() - 1;
					shlokas.get(i).setTextSize(fontSize);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.showSanskrit:
				boolean sanskritMode= sanskritCheckBox.isChecked();
				for(int i=0;i< shlokas.size(); i++) {
					shlokas.get(i).setSanskritVisible(sanskritMode);
				}
				adapter.notifyDataSetChanged();

		}
	}

}
