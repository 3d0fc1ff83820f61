/*
 * Robolectric tests of the VideoPlayer activity, run against the YouTube stub, whose view text
 * reads as the cued id, two spaces, then the position in whole seconds. Each assertion reads
 * player state from that text through shown. click presses a button and then idles, because the
 * stub answers through callbacks posted to the main looper.
 */
package com.dorvitor.bhagavadgita.english.gitaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dorvitor.bhagavadgita.english.Host;
import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.Notification;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static Intent video(String id) {
        return new Intent(Host.context(), VideoPlayer.class).putExtra("videoId", id);
    }

    private static String shown(Activity player) {
        return ((TextView) player.findViewById(R.id.youtube_view)).getText().toString();
    }

    private static void click(Activity player, int id) {
        player.findViewById(id).performClick();
        Host.idle(100);
    }

    @Test
    public void watchVideoCuesItAndTheButtonsMoveIt() {
        Notification notification = Host.start(new Intent(Host.context(), Notification.class)
                .putExtra("hindiShloka", "Meaning").putExtra("videoId", "abc123"));
        notification.findViewById(R.id.watch_video).performClick();
        VideoPlayer player = Host.follow(notification);
        assertEquals("abc123  0 s", shown(player));
        // Worked: forward30 takes 0 to 30000 ms and backward5 takes it to 25000, shown as "25 s".
        // Then forward5 and backward30 bring it back to 0.
        click(player, R.id.forward30);
        click(player, R.id.backward5);
        assertEquals("abc123  25 s", shown(player));
        click(player, R.id.forward5);
        click(player, R.id.backward30);
        assertEquals("abc123  0 s", shown(player));
    }

    @Test
    public void backLeavesFullScreenBeforeClosing() {
        VideoPlayer player = Host.start(video("abc123"));
        click(player, R.id.fullscreen);
        // The first back only leaves full screen, so the activity must still be alive. Only the
        // second back closes it.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theVideoIdSurvivesARestart() {
        Host.device();
        ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, video("abc123")).setup();
        // The intent is cleared before recreate, so the id can only come back from saved state and
        // not from the launch extras.
        controller.get().setIntent(new Intent());
        controller.recreate();
        Host.idle(100);
        assertEquals("abc123  0 s", shown(controller.get()));
    }

    @Test
    public void aMissingServiceOffersRecoveryAndRetriesOnItsResult() {
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, video("abc123")).setup().get();
        Host.idle(100);
        // The text is empty because nothing was cued: the stub reported SERVICE_MISSING, and a
        // recovery dialog is shown instead.
        assertEquals("", shown(player));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        // The dialog's button started the store intent for a result. After Host.device() that
        // result is fed back, and the activity is expected to initialize again and cue the id.
        Intent store = shadowOf(player).getNextStartedActivityForResult().intent;
        Host.device();
        shadowOf(player).receiveResult(store, Activity.RESULT_OK, null);
        Host.idle(100);
        assertEquals("abc123  0 s", shown(player));
    }

    @Test
    public void anUnrecoverableFailureToasts() {
        VideoPlayer player = Host.start(video("abc123"));
        // DEVELOPER_KEY_INVALID is not user-recoverable in the stub, so no dialog is shown, and
        // the expected toast names the result.
        player.onInitializationFailure((YouTubePlayerView) player.findViewById(R.id.youtube_view),
                YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        assertEquals("There was an error initializing the YouTube player (DEVELOPER_KEY_INVALID)",
                ShadowToast.getTextOfLatestToast());
    }
}
