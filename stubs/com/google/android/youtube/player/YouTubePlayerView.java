// Stand-in for the YouTube Android Player API (a video renderer, served by no registry): no
// video is decoded; the view shows the cued video's id and position. initialize reports later,
// on the main thread, SERVICE_MISSING when the device lacks the YouTube app, else a player that keeps the cued id, its position (never below 0) and its
// full-screen state, and tells the full-screen listener of each change.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                getContext().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            } catch (PackageManager.NameNotFoundException e) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
                return;
            }
            boolean restored = player != null;
            if (!restored) player = new Player();
            listener.onInitializationSuccess(this, player, restored);
        });
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private int position;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;

        private void show() {
            setText(videoId == null ? "" : videoId + "  " + position / 1000 + " s");
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            position = 0;
            show();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public int getCurrentTimeMillis() {
            return position;
        }

        @Override
        public void seekToMillis(int millis) {
            position = Math.max(0, millis);
            show();
        }
    }
}
