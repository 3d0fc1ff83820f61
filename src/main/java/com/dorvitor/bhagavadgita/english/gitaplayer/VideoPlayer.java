/*
 * Shows one YouTube video with back, seek and fullscreen controls and a banner ad. onCreate reads
 * the "videoName" and "videoId" extras, wires the buttons, starts player initialization and counts
 * this opening toward the interstitial ad schedule. onInitializationSuccess stores the player, and
 * until then every button and back press that needs it does nothing with it. onFullscreen keeps a
 * flag that onBackPressed reads to choose between leaving fullscreen and closing. The video id is
 * saved under "currentlySelectedId" and restored from it, and the player cues it only when it was
 * not restored.
 */
package com.dorvitor.bhagavadgita.english.gitaplayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Constants;
import app.util.PrefsConfig;

import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.Home;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class
VideoPlayer extends BasePlayerActivity implements View.OnClickListener,
        YouTubePlayer.OnFullscreenListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView timeView;
    private TextView forward5Button;
    private TextView backward5Button;
    private TextView forward30Button;
    private TextView backward30Button;
    private TextView fullscreenButton;
    private AdView adView;

    private YouTubePlayerView youTubePlayerView;
    /**
     * Null until onInitializationSuccess runs, which is why every use in onClick and onBackPressed
     * checks it first.
     */
    private YouTubePlayer youTubePlayer;
    private boolean isFullscreen = false;
    /**
     * Starts as the intent's "videoId" extra and is replaced by the saved value in
     * onRestoreInstanceState.
     */
    private String videoId;

    /**
     * The ad shows only when the opening count minus the start is a multiple of the offset. With
     * start 2 and offset 3 that is counts 2, 5 and 8. A negative difference still matches, since
     * (1 - 4) % 3 == 0. An offset of zero throws ArithmeticException, which the catch absorbs, so
     * no ad shows.
     */
    private void showInterstitialAd(){
        try {
            if(
                    (Constants.screenOpenCount - PrefsConfig.getPopupAdStart(this))
                            % PrefsConfig.getPopupAdOffset(this) == 0 && Home.canShowAd
                            && Home.interstitialAd.isLoaded()){
                Home.interstitialAd.show();
                // Clearing canShowAd blocks any further show from this check until code in Home
                // sets it again.
                Home.canShowAd = false;
                Constants.interstitialShowCount = Constants.interstitialShowCount + 1;
                Home.enableAdAfterDelay(this);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*
     * onClick method is called whenever a view is clicked
     */
    @Override
    public void onClick(View view) {

        // Ids come from the layout set in onCreate, and only the six wired views reach this
        // switch.
        switch (view.getId()) {

            case R.id.back:
                // This calls the superclass directly, so the on-screen back button skips this
                // class's fullscreen check and always closes the screen.
                super.onBackPressed();
                break;


            case R.id.fullscreen:
                if (youTubePlayer != null) {
                    youTubePlayer.setFullscreen(true);
                }
                break;

            case R.id.forward5:
                if (youTubePlayer != null) {
                    int currentTime = youTubePlayer.getCurrentTimeMillis();
                    // The offset is added to the current position as is. At 12000 ms, forward5
                    // seeks to 17000, and backward30 at the same point passes -18000 to the
                    // player.
                    youTubePlayer.seekToMillis(currentTime + (5 * 1000));
                }
                break;
            case R.id.backward5:
                if (youTubePlayer != null) {
                    int currentTime = youTubePlayer.getCurrentTimeMillis();
                    youTubePlayer.seekToMillis(currentTime - (5 * 1000));
                }
                break;

            case R.id.forward30:
                if (youTubePlayer != null) {
                    int currentTime = youTubePlayer.getCurrentTimeMillis();
                    youTubePlayer.seekToMillis(currentTime + (30 * 1000));
                }
                break;
            case R.id.backward30:
                if (youTubePlayer != null) {
                    int currentTime = youTubePlayer.getCurrentTimeMillis();
                    youTubePlayer.seekToMillis(currentTime - (30 * 1000));
                }
                break;

            default:

        }
    }

    /**
     * The layout must contain every id looked up here, since each view found is used straight away
     * to set text or a listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player_controls_demo);

        // find Ad
        this.adView = (AdView) this.findViewById(R.id.smart_banner_ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        this.adView.loadAd(adRequest);


        // Optional extra. When it is absent, the title keeps whatever text the layout gives it.
        String videoNameChapter = getIntent().getStringExtra("videoName");

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);

        // set action bar values
        if(videoNameChapter!=null)
            titleView.setText(videoNameChapter);

        backButton.setOnClickListener(this);

        forward5Button = (TextView) findViewById(R.id.forward5);
        backward5Button = (TextView) findViewById(R.id.backward5);
        forward30Button = (TextView) findViewById(R.id.forward30);
        backward30Button = (TextView) findViewById(R.id.backward30);
        fullscreenButton = (TextView) findViewById(R.id.fullscreen);

        // Read before initialize so the id is already in place when onInitializationSuccess cues
        // it.
        videoId = getIntent().getStringExtra("videoId");

        // The YouTubePlayerView that displays the videos
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization finishes later in onInitializationSuccess, or in the base class's
        // onInitializationFailure.
        youTubePlayerView.initialize(PrefsConfig.getDeveloperKey(this), this);

        backward5Button.setOnClickListener(this);
        forward5Button.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        forward30Button.setOnClickListener(this);
        backward30Button.setOnClickListener(this);

        /*** update screen opening count ****/

        ++Constants.screenOpenCount;

        // screenOpenCount is incremented first, so the ad check sees a count that includes this
        // video.
        showInterstitialAd();

    }

    /**
     * Cueing loads the video without starting playback. Calls made before the player exists are
     * ignored.
     */
    private void cueVideo(String videoId) {
        if (youTubePlayer == null) return;
        youTubePlayer.cueVideo(videoId);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        youTubePlayer = player;
        youTubePlayer.setOnFullscreenListener(this);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        youTubePlayer.setShowFullscreenButton(true);

        // A restored player keeps its own video and position, so cueing again is skipped to avoid
        // starting over.
        if (!wasRestored) {
            cueVideo(videoId);
        }

        // The screen's orientation at start decides the mode: landscape opens straight into
        // fullscreen and portrait does not.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            youTubePlayer.setFullscreen(true);
        }
        else{
            youTubePlayer.setFullscreen(false);
        }

    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // This flag is tracked so onBackPressed can choose between setFullscreen(false) and closing the
        // activity.
        this.isFullscreen = isFullscreen;
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        // Hands back the same view initialized in onCreate, so a retry after recovery reuses it.
        return youTubePlayerView;
    }

    @Override
    public void onBackPressed() {
        // While isFullscreen is set, back goes to setFullscreen(false) and the activity stays open.
        if (isFullscreen && youTubePlayer != null) {
            youTubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key is the one written in onSaveInstanceState. If it is missing, getString returns
        // null.
        videoId = savedInstanceState.getString("currentlySelectedId");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the currently playing videoId
        outState.putString("currentlySelectedId", videoId);
    }

}
