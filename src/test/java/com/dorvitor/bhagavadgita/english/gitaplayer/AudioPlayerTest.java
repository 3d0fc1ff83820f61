/*
 * Drives the audio player through its buttons and seek bar with 60-second tracks and checks each
 * shadow player's source and state. Host.players records every MediaPlayer the screen creates, and
 * the newest one is the track playing now. Advancing the looper by a full track length lets the
 * completion rules for next, repeat and shuffle run.
 */
package com.dorvitor.bhagavadgita.english.gitaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Constants;

import com.dorvitor.bhagavadgita.english.Host;
import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.Home;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /**
     * Must run before any screen starts, because each player reads its length when it is created.
     */
    @Before
    public void longTracks() {
        Host.trackMillis = 60000;
    }

    /**
     * trackMillis is static and outlives the test, so the 1.5 s placeholder length is put back for
     * other tests.
     */
    @After
    public void placeholderTracks() {
        Host.trackMillis = 1500;
    }

    private static AudioPlayer open(int position) {
        return Host.start(new Intent(Host.context(), AudioPlayer.class).putExtra("position", position));
    }

    private static ShadowMediaPlayer playing() {
        return Host.players.get(Host.players.size() - 1);
    }

    private static int image(AudioPlayer player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(AudioPlayer player) {
        return shadowOf(player.findViewById(R.id.player_bg).getBackground()).getCreatedFromResId();
    }

    private static String text(AudioPlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * The 100 ms idle lets posted label and progress updates run before the checks.
     */
    private static void click(AudioPlayer player, int id) {
        player.findViewById(id).performClick();
        Host.idle(100);
    }

    @Test
    public void aTapOnAListenChapterPlaysIt() {
        Home home = Host.start(Host.launcherIntent());
        home.findViewById(R.id.listen).performClick();
        Host.idle(500);
        RecyclerView listen = Host.list(home, 1);
        assertEquals(18, listen.getAdapter().getItemCount());
        // Row 4 is chapter 5. Its title index stays 4, while the image and audio resources are
        // numbered from 1: img5 and eng5.
        Host.row(listen, 4).findViewById(R.id.watch_card).performClick();
        AudioPlayer player = Host.follow(home);
        assertEquals(Constants.chapterTitles[4], text(player, R.id.title1));
        assertEquals(R.drawable.img5, background(player));
        assertEquals(R.raw.eng5, playing().getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());
        assertEquals(R.drawable.btn_pause, image(player, R.id.btnPlay));
    }

    @Test
    public void controlsPauseSeekAndShowTheTime() {
        AudioPlayer player = open(2);
        // Playback starts on open, so the first tap pauses it and shows the play icon.
        click(player, R.id.btnPlay);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing().getState());
        assertEquals(R.drawable.btn_play, image(player, R.id.btnPlay));
        int paused = playing().getCurrentPositionRaw();
        // Two taps add 10000 ms, which is 5 s per tap.
        click(player, R.id.btnForward);
        click(player, R.id.btnForward);
        assertEquals(paused + 10000, playing().getCurrentPositionRaw());
        assertEquals("0:10", text(player, R.id.songCurrentDurationLabel));
        assertEquals("1:00", text(player, R.id.songTotalDurationLabel));
        // 10 s of 60 s is 16.7 %, which truncates to 16.
        assertEquals(16, ((SeekBar) player.findViewById(R.id.songProgressBar)).getProgress());
        // Three 5 s steps back from 10 s would reach -5 s; the position is clamped to 0.
        click(player, R.id.btnBackward);
        click(player, R.id.btnBackward);
        click(player, R.id.btnBackward);
        assertEquals(0, playing().getCurrentPositionRaw());
        SeekBar bar = player.findViewById(R.id.songProgressBar);
        // onStopTrackingTouch is called directly, as after a real drag. 50 % of 60000 ms gives
        // 30000 ms.
        bar.setProgress(50);
        player.onStopTrackingTouch(bar);
        Host.idle(100);
        assertEquals(30000, playing().getCurrentPositionRaw());
        // Seven taps from 30 s would reach 65 s, but the position is clamped to the track length
        // of 60000 ms.
        for (int i = 0; i < 7; i++) click(player, R.id.btnForward);
        assertEquals(60000, playing().getCurrentPositionRaw());
        click(player, R.id.btnPlay);
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());
        assertEquals(R.drawable.btn_pause, image(player, R.id.btnPlay));
    }

    @Test
    public void nextAndPreviousFollowThePlayingChapterAndWrap() {
        AudioPlayer player = open(4);
        // Next moves from position 4 to eng6 and leaves the previous player in END state.
        click(player, R.id.btnNext);
        assertEquals(R.raw.eng6, playing().getSourceResId());
        assertEquals(ShadowMediaPlayer.State.END, Host.players.get(Host.players.size() - 2).getState());
        assertEquals(Constants.chapterTitles[5], text(player, R.id.title1));
        player = open(0);
        // Previous from the first chapter wraps to eng18, and the background shown is img8; next
        // from there wraps back to eng1.
        click(player, R.id.btnPrevious);
        assertEquals(R.raw.eng18, playing().getSourceResId());
        assertEquals(R.drawable.img8, background(player));
        click(player, R.id.btnNext);
        assertEquals(R.raw.eng1, playing().getSourceResId());
    }

    @Test
    public void repeatAndShuffleExcludeEachOtherAndChooseWhatPlaysNext() {
        AudioPlayer player = open(6);
        // Position 6 plays eng7. A full track length of idle lets it complete and move on to eng8.
        Host.idle(60000);
        assertEquals(R.raw.eng8, playing().getSourceResId());

        // With repeat on, completion creates one more player for the same track.
        click(player, R.id.btnRepeat);
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_repeat_focused, image(player, R.id.btnRepeat));
        int before = Host.players.size();
        Host.idle(60000);
        assertEquals(before + 1, Host.players.size());
        assertEquals(R.raw.eng8, playing().getSourceResId());

        // Turning shuffle on turns repeat off. The random next track is checked by matching the
        // shown title to its raw file.
        click(player, R.id.btnShuffle);
        assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_shuffle_focused, image(player, R.id.btnShuffle));
        assertEquals(R.drawable.btn_repeat, image(player, R.id.btnRepeat));
        Host.idle(60000);
        int track = List.of(Constants.chapterTitles).indexOf(text(player, R.id.title1));
        assertEquals(Constants.chapterRawFiles[track], playing().getSourceResId());

        // Turning repeat on turns shuffle off, and a second tap turns repeat off.
        click(player, R.id.btnRepeat);
        assertEquals(R.drawable.btn_shuffle, image(player, R.id.btnShuffle));
        click(player, R.id.btnRepeat);
        assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
        click(player, R.id.btnShuffle);
        click(player, R.id.btnShuffle);
        assertEquals("Shuffle is OFF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayerErrorToastsAndBackCloses() {
        AudioPlayer player = open(1);
        // Firing the player's error listener must toast "Player Error".
        playing().invokeErrorListener(1, 0);
        assertEquals("Player Error", ShadowToast.getTextOfLatestToast());
        click(player, R.id.back);
        assertTrue(player.isFinishing());
    }
}
