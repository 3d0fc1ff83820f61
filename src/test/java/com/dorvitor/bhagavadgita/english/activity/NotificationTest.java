/*
 * Opens the verse screen that a notification leads to, with set verse texts, and checks sharing,
 * the video button and its links to other screens. It also checks that turning vibrate off in
 * Settings reaches the notification channel created by NotificationHelper.showNotification.
 */
package com.dorvitor.bhagavadgita.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.model.Verse;

import com.dorvitor.bhagavadgita.english.Host;
import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.notification.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The videoId may be null or blank, which is how the video button's visibility rule is tested.
     */
    private static Notification open(String videoId) {
        return Host.start(new Intent(Host.context(), Notification.class)
                .putExtra("hindiShloka", "Meaning of verse 3.5")
                .putExtra("sanskritShloka", "Verse 3.5")
                .putExtra("videoId", videoId));
    }

    @Test
    public void showsTheVerseAndSharesIt() {
        Notification screen = open("abc");
        assertEquals("Verse 3.5", ((TextView) screen.findViewById(R.id.sanskrit)).getText());
        assertEquals("Meaning of verse 3.5", ((TextView) screen.findViewById(R.id.hindi)).getText());
        screen.findViewById(R.id.share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the Sanskrit, a blank line, the meaning, a blank line, then the store
        // link followed by two newlines.
        assertEquals("Verse 3.5\n\nMeaning of verse 3.5\n\nhttps://play.google.com/store/apps/details?id="
                + "com.dorvitor.bhagavadgita.english\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.settings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void watchVideoShowsOnlyForANonBlankVideoId() {
        // The button shows only when the videoId has something other than whitespace; both "  "
        // and null hide it.
        assertEquals(View.VISIBLE, open("abc").findViewById(R.id.watch_video).getVisibility());
        assertEquals(View.GONE, open("  ").findViewById(R.id.watch_video).getVisibility());
        assertEquals(View.GONE, open(null).findViewById(R.id.watch_video).getVisibility());
    }

    @Test
    public void settingsKeepTheVibrateSettingThatNotificationsRead() {
        Notification screen = open("abc");
        screen.findViewById(R.id.settings).performClick();
        // Starts the Settings screen that the click queued.
        Settings settings = Host.follow(screen);
        SwitchCompat ring = settings.findViewById(R.id.switchButton_ring);
        SwitchCompat vibrate = settings.findViewById(R.id.switch1_vibrate);
        // On fresh preferences both switches start checked.
        assertTrue(ring.isChecked());
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        // Unchecking writes appVibrate false into the BhagvadGeetaHindiPrefs file. Reading it with
        // a default of true proves the key was really written.
        assertFalse(settings.getSharedPreferences("BhagvadGeetaHindiPrefs", 0).getBoolean("appVibrate", true));
        settings.findViewById(R.id.goto_app).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dorvitor.bhagavadgita.hindi",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());

        // With the ringer set to vibrate and appVibrate false, the channel that showNotification
        // uses must still not vibrate.
        settings.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Verse verse = new Verse();
        verse.setHindi("Meaning");
        verse.setSanskrit("Verse");
        NotificationHelper.showNotification(settings, null, NotificationHelper.NotificationSource.Custom, verse);
        // The channel is looked up by the id in the string resource; the showNotification call
        // above is what creates it.
        NotificationChannel channel = settings.getSystemService(NotificationManager.class)
                .getNotificationChannel(settings.getString(R.string.bhagvad_geeta_noti_channel_id));
        assertFalse(channel.shouldVibrate());
    }
}
