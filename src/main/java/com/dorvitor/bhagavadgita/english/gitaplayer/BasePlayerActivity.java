/*
 * Handles a failed YouTube player start for its subclass activities. A failure the user can fix
 * shows the library's error dialog under request code 1, and when that dialog returns,
 * onActivityResult runs initialize again on the provider the subclass supplies, using the
 * developer key from PrefsConfig. Any other failure shows a long toast built from the error_player
 * format string and the result's text.
 */
package com.dorvitor.bhagavadgita.english.gitaplayer;

import android.content.Intent;
import android.widget.Toast;

import app.util.PrefsConfig;

import com.dorvitor.bhagavadgita.english.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class BasePlayerActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1)
                    .show();
        } else {
            String errorMessage = String
                    .format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Whatever this returns is initialized again after the recovery dialog, so it must be non-null
     * by the time a result with request code 1 arrives.
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent intent) {
        // request code 1 comes back from the recovery dialog; retry initialization
        if (requestCode == 1) {
            // The same activity is passed as the listener again, so a retry ends in
            // onInitializationSuccess or onInitializationFailure, just like the first attempt.
            getPlayerProvider().initialize(PrefsConfig.getDeveloperKey(this), this);
        }
    }

}
