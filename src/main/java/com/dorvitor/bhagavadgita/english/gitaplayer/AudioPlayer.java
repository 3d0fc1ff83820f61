/*
 * Plays the chapter audio tracks listed in Constants.chapterRawFiles with a single MediaPlayer.
 * The screen has play/pause, 5-second seek, next/previous with wrap-around, and repeat and shuffle
 * modes that cancel each other. playTrack swaps in a new player for each track and starts a
 * Handler task that updates the time labels and seek bar every 100 ms. onCompletion picks the next
 * track from the current mode. currentSongIndex must be updated alongside every playTrack call so
 * that next, previous and completion advance from the right track.
 */
package com.dorvitor.bhagavadgita.english.gitaplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.Constants;
import app.util.PrefsConfig;

import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.Home;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class AudioPlayer extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	private ImageView btnPlay, backButton, btnForward, btnBackward, btnNext, btnPrevious;
	private TextView currentDuration, totalDuration, songTitle;
	private ImageButton repeat, shuffle;
	private SeekBar progressBar;
	private RelativeLayout playerBackground;
	private MediaPlayer mp;
	private AppUtils timer;
	/**
	 * Posts mUpdateTimeTask on the main thread, so the UI updates run where views may be touched.
	 */
	private Handler mHandler = new Handler();
	private ArrayList<Integer> songsList = new ArrayList<Integer>();
	private int forwardTime = 5000;
	private int backwardTime = 5000;
	/**
	 * Index into Constants.chapterRawFiles of the track now playing; it is updated after each
	 * playTrack call.
	 */
	private int currentSongIndex = 0;
	private boolean isShuffle = false;
	private boolean isRepeat = false;
	private AdView bannerAd;

	private void showAdIfDue() {
		try {
			// Same rule as other screens: show when (screenOpenCount - start) is a multiple of
			// offset. The null check on Home.interstitialAd keeps the call from failing when no
			// interstitial exists.
			if ((Constants.screenOpenCount - PrefsConfig.getPopupAdStart(this)) % PrefsConfig.getPopupAdOffset(this) == 0 ) {
				if (Home.canShowAd && Home.interstitialAd!=null && Home.interstitialAd.isLoaded()) {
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


	/**
	 * trackNumber must be a valid index; only IllegalArgumentException and IllegalStateException
	 * are caught. The previous player is released; MediaPlayer.create returns a new instance, so
	 * both listeners are set again here.
	 * The bar's range is 0–100.
	 */
	public void playTrack(int trackNumber) {
		try {
			mp.release();
			int trackId = Constants.chapterRawFiles[trackNumber];
		mp = MediaPlayer.create(this, trackId);
		mp.start();
		mp.setOnCompletionListener(this);
			mp.setOnErrorListener(this);
		btnPlay.setImageResource(R.drawable.btn_pause);
		progressBar.setProgress(0);
		progressBar.setMax(100);

		scheduleProgressUpdate();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		Constants.screenOpenCount++;
		int position = getIntent().getIntExtra("position", 0);
		String title = getIntent().getStringExtra("title");
		bannerAd = (AdView) findViewById(R.id.smart_banner_ad_view);
		// Request an ad for the smart banner AdView.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		bannerAd.loadAd(adRequest);
		backButton = (ImageView) findViewById(R.id.back);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		btnForward = (ImageView) findViewById(R.id.btnForward);
		btnBackward = (ImageView) findViewById(R.id.btnBackward);
		btnNext = (ImageView) findViewById(R.id.btnNext);
		btnPrevious = (ImageView) findViewById(R.id.btnPrevious);
		repeat = (ImageButton) findViewById(R.id.btnRepeat);
		shuffle = (ImageButton) findViewById(R.id.btnShuffle);
		progressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitle = (TextView) findViewById(R.id.title1);
		songTitle.setText(title);
		currentDuration = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDuration = (TextView) findViewById(R.id.songTotalDurationLabel);
		playerBackground=(RelativeLayout)findViewById(R.id.player_bg);
		backButton.setOnClickListener(this);
		// An empty player is created first because playTrack releases the current one before
		// creating the next.
		mp = new MediaPlayer();
		timer = new AppUtils();
		progressBar.setOnSeekBarChangeListener(this);
		mp.setOnCompletionListener(this);		
		// Plays from the "position" extra (default 0) before currentSongIndex is set from it
		// below.
		playTrack(position);
		updateBackground(position);
		currentSongIndex = position;
		btnPlay.setOnClickListener(this);
		btnForward.setOnClickListener(this);
		btnBackward.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		repeat.setOnClickListener(this);
		shuffle.setOnClickListener(this);
		showAdIfDue();
	}

    /**
     * Backgrounds cycle through ten images, e.g. position 12 uses image 2. The title is replaced
     * only when position has an entry in chapterTitles; otherwise the title from the intent stays.
     */
    void updateBackground(int position){
		playerBackground.setBackgroundResource(Constants.chapterImages[position%10]);
		if(position< Constants.chapterTitles.length)
			songTitle.setText(Constants.chapterTitles[position]);

	}

	public void scheduleProgressUpdate() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	@Override
	public void onClick(View v) {
		int currentPosition = 0;
		switch (v.getId()) {
		case R.id.btnPlay:
		if (mp.isPlaying()) {
			if (mp != null) {
				mp.pause();
				btnPlay.setImageResource( R.drawable.btn_play);
			}
				} else {
					if (mp != null) {
						mp.start();
						btnPlay.setImageResource(R.drawable.btn_pause);

						}
						}break;
		case R.id.btnForward:
			currentPosition = mp.getCurrentPosition();
			// Clamps to the end, e.g. at 58000 ms of 60000 a 5000 ms skip seeks to 60000.
			if (currentPosition + forwardTime <= mp.getDuration()) {
				mp.seekTo(currentPosition + forwardTime);
			} else {
				mp.seekTo(mp.getDuration());
			}
			break;
		case R.id.btnBackward:
		currentPosition = mp.getCurrentPosition();
			// Clamps to the start, e.g. at 3000 ms a 5000 ms step back seeks to 0.
			if (currentPosition - backwardTime >= 0) {
				mp.seekTo(currentPosition - backwardTime);
				} else {
						mp.seekTo(0);
			}
		break;
		case R.id.btnNext:
			// The last track wraps to track 0; from track 0 the previous button wraps to the last
			// track.
			if (currentSongIndex < (Constants.chapterRawFiles.length - 1)) {
			playTrack(currentSongIndex + 1);
			updateBackground(currentSongIndex + 1);
			currentSongIndex = currentSongIndex + 1;
		} else {
				playTrack(0);
					updateBackground(0);
				currentSongIndex = 0;
		}
		break;
		case R.id.btnPrevious:
			if (currentSongIndex > 0) {
				playTrack(currentSongIndex - 1);
				updateBackground(currentSongIndex - 1);
				currentSongIndex = currentSongIndex - 1;
			} else {
				playTrack(Constants.chapterRawFiles.length-1);
				updateBackground(Constants.chapterRawFiles.length-1);
				currentSongIndex = Constants.chapterRawFiles.length - 1;
			}
		break;
		case R.id.btnRepeat:
		// Turning repeat on also turns shuffle off and resets its icon; the shuffle case does the
		// reverse.
		if (isRepeat) {
			isRepeat = false;
			Toast.makeText(getApplicationContext(), getString(R.string.repeatOff), Toast.LENGTH_SHORT).show();
			repeat.setImageResource(R.drawable.btn_repeat);
					} else {
					isRepeat = true;
		Toast.makeText(getApplicationContext(), getString(R.string.repeatOn), Toast.LENGTH_SHORT).show();
			isShuffle = false;
			repeat.setImageResource( R.drawable.btn_repeat_focused);
			shuffle.setImageResource(R.drawable.btn_shuffle);
				}
			break;
		case R.id.btnShuffle:
			if (isShuffle) {
				isShuffle = false;
				Toast.makeText(getApplicationContext(), getString(R.string.shuffleOff), Toast.LENGTH_SHORT).show();
				shuffle.setImageResource( R.drawable.btn_shuffle);
					} else {
					isShuffle = true;
					Toast.makeText(getApplicationContext(), getString(R.string.shuffleOn), Toast.LENGTH_SHORT).show();
				isRepeat = false;
					shuffle.setImageResource( R.drawable.btn_shuffle_focused);
						repeat.setImageResource(R.drawable.btn_repeat);
						}
					break;
					case R.id.back:
					super.onBackPressed();
					break;
					default:
					break;}
					}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Repeat replays the same index; shuffle picks any index from 0 to length-1, possibly the
		// current one; otherwise playback advances with wrap-around to 0.
		if (isRepeat) {
			playTrack(currentSongIndex);
			updateBackground(currentSongIndex);
		} else if (isShuffle) {
			Random rand = new Random();
			currentSongIndex = rand.nextInt((Constants.chapterRawFiles.length - 1 - 0) + 1) + 0;
			playTrack(currentSongIndex);
			updateBackground(currentSongIndex);

		} else {
			if (currentSongIndex < (Constants.chapterRawFiles.length - 1)) {
				playTrack(currentSongIndex + 1);
				updateBackground(currentSongIndex + 1);
				currentSongIndex = currentSongIndex + 1;
			} else {
				playTrack(0);
				updateBackground(0);
				currentSongIndex = 0;
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling mp makes mUpdateTimeTask stop reposting itself, ending the 100 ms loop.
		mp.release();
		mp=null;
	}

	/**
	 * Reposts itself every 100 ms while mp is non-null, refreshing both time labels and the bar
	 * percentage from the player's duration and position.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (mp != null) {
				long totalDuration1 = mp.getDuration();
				long currentDuration1 = mp.getCurrentPosition();
				totalDuration.setText("" + timer.formatTime(totalDuration1));
				currentDuration.setText("" + timer.formatTime(currentDuration1));
				int progress = timer.getPercentage(currentDuration1, totalDuration1);
				progressBar.setProgress(progress);
				mHandler.postDelayed(this, 100);
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pausing the updates stops the task from moving the bar while the user drags it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration1 = mp.getDuration();
		// Turns the bar's 0–100 value into a position in milliseconds of the track before seeking,
		// then restarts the updates.
		int currentPosition = timer.percentToMillis(seekBar.getProgress(), totalDuration1);
		mp.seekTo(currentPosition);
		
		scheduleProgressUpdate();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, "Player Error", Toast.LENGTH_LONG).show();
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion and advance the track.
		return true;
	}
	@Override
	protected void onStop() {
		super.onStop();

	}

}
