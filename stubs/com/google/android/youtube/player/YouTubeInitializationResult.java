// Stand-in for the YouTube Android Player API (a video renderer, served by no registry): why a
// player failed to start. A recoverable one offers a dialog whose button asks the store for the
// missing service with startActivityForResult, so its result comes back to the activity.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Only two of the library's results exist here, and SUCCESS is not among them.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING(true),
    DEVELOPER_KEY_INVALID(false);

    private final boolean recoverable;

    YouTubeInitializationResult(boolean recoverable) {
        this.recoverable = recoverable;
    }

    public boolean isUserRecoverableError() {
        return recoverable;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.google.android.youtube"));
        return new AlertDialog.Builder(activity)
                .setMessage(name())
                .setPositiveButton("Get YouTube",
                        (dialog, which) -> activity.startActivityForResult(store, requestCode))
                .create();
    }
}
