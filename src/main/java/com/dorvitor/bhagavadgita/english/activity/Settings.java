/*
 * Settings screen with a banner ad, a back button, a row that opens an app store page, and two
 * switches backed by a private SharedPreferences file. Each switch change is committed at once
 * through one shared editor. Both switches start from, and write to, the same appVibrate key, so
 * either one changes the value both show the next time the screen opens.
 */
package com.dorvitor.bhagavadgita.english.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dorvitor.bhagavadgita.english.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends AppCompatActivity implements View.OnClickListener {
	private AdView bannerAd;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	SwitchCompat ringSwitch, vibrateSwitch;
	RelativeLayout gotoAppLayout;
	ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		bannerAd = (AdView) findViewById(R.id.smart_banner_ad_view);
		// Request an ad for the smart banner AdView.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		bannerAd.loadAd(adRequest);
		gotoAppLayout=(RelativeLayout)findViewById(R.id.goto_app);
		backButton=(ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		ringSwitch = (SwitchCompat) findViewById(R.id.switchButton_ring);
		vibrateSwitch = (SwitchCompat) findViewById(R.id.switch1_vibrate);
		// Other screens must use the same file name to see these values.
		prefs=getApplicationContext().getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// A missing key reads as true, so both switches start checked on first run.
		vibrateSwitch.setChecked(prefs.getBoolean("appVibrate", true));
		ringSwitch.setChecked(prefs.getBoolean("appVibrate", true));
		gotoAppLayout.setOnClickListener(this);
		ringSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				// Calls checkRingerMode, but the state is stored only from isChecked.
				checkRingerMode();
				if (isChecked) {
					prefsEditor.putBoolean("appVibrate", true);
				} else {
					prefsEditor.putBoolean("appVibrate", false);
				}
				prefsEditor.commit();
			}
		});

		vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				checkRingerMode();
				if (isChecked) {
					prefsEditor.putBoolean("appVibrate", true);
				} else {
					prefsEditor.putBoolean("appVibrate", false);
				}
				prefsEditor.commit();
			}
		});
	}

	public void goBack(){
		super.onBackPressed();
	}
	/**
	 * Opens the listing with ACTION_VIEW; when no app can handle it the exception is caught and
	 * the screen stays open.
	 */
	void openAppStore() {
		Intent  goToMarket = new Intent();
		try {
			goToMarket.setAction(Intent.ACTION_VIEW);
			goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorvitor.bhagavadgita.hindi"));
			startActivity(goToMarket);
		}catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	// Queries the ringer mode; the result is not used.
	void checkRingerMode(){
		AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		am.getRingerMode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				goBack();
				break;
			case R.id.goto_app:
				openAppStore();
				break;
		}
	}
}
