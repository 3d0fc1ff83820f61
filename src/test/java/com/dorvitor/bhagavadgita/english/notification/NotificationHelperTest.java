/*
 * Robolectric tests of the daily verse alarm, the handling of push messages and the token refresh.
 * They check through the AlarmManager and NotificationManager shadows and the
 * "BhagvadGeetaHindiPrefs" preferences. Launches go through Host.start with the launcher intent,
 * and alarms fire by sending their PendingIntent. Pushes go through Host.push, whose first
 * argument is the collapse key and whose other arguments are key/value data pairs.
 * NotificationHelper.setDailyAlarm and scheduleAlarms are also called directly, to probe their
 * range checks and parsing.
 */
package com.dorvitor.bhagavadgita.english.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.PrefsConfig;

import com.dorvitor.bhagavadgita.english.Host;
import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.Home;
import com.dorvitor.bhagavadgita.english.activity.Notification;
import com.dorvitor.bhagavadgita.english.receivers.AlarmBroadCastReceiver;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Context context = Host.context();
    /**
     * JUnit makes a new instance of this class for each test, so these shadows are looked up anew
     * every time.
     */
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications =
            shadowOf(context.getSystemService(NotificationManager.class));

    @Test
    public void firstLaunchSetsTheDailyAlarmAndLaterLaunchesSetItAgainAfterAMinute() {
        Host.start(Host.launcherIntent());
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // The first launch must leave exactly one repeating RTC_WAKEUP alarm with a one-day
        // interval. It must be set for 8:10 local time, aimed at AlarmBroadCastReceiver, and
        // recorded as alarmSet.
        assertEquals(1, set.size());
        assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).type);
        assertEquals(AlarmManager.INTERVAL_DAY, set.get(0).interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(set.get(0).triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(10, at.get(Calendar.MINUTE));
        assertEquals(AlarmBroadCastReceiver.class.getName(),
                shadowOf(set.get(0).operation).getSavedIntent().getComponent().getClassName());
        assertTrue(context.getSharedPreferences("BhagvadGeetaHindiPrefs", 0).getBoolean("alarmSet", false));

        // Cancelling the alarm while alarmSet stays true models a later launch. Nothing is
        // scheduled at once, and the alarm only comes back after a minute of idle time.
        context.getSystemService(AlarmManager.class).cancel(set.get(0).operation);
        Host.start(Host.launcherIntent());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Host.idle(60000);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void everyAlarmPostsARandomVerseWhoseTapOpensItOnTheNotificationScreen() throws Exception {
        Host.start(Host.launcherIntent());
        PendingIntent alarm = alarms.getScheduledAlarms().get(0).operation;
        Intent tap = null;
        String meaning = null;
        // cancelAll runs before each send, so the expected count of 1 refers only to the post from
        // that send.
        for (int i = 0; i < 40; i++) {
            context.getSystemService(NotificationManager.class).cancelAll();
            alarm.send();
            Host.idle(10);
            assertEquals("alarm " + i + " posted", 1, notifications.size());
            android.app.Notification posted = notifications.getAllNotifications().get(0);
            assertEquals("Shloka of the day", shadowOf(posted).getContentTitle());
            tap = shadowOf(posted.contentIntent).getSavedIntent();
            meaning = tap.getStringExtra("hindiShloka");
            assertTrue(meaning.startsWith("Meaning of verse "));
            // The body is the meaning, a blank line, then the Sanskrit text; the tap intent
            // carries the same two extras.
            assertEquals(meaning + "\n\n" + tap.getStringExtra("sanskritShloka"), shadowOf(posted).getContentText());
        }

        // Only the last tap is opened, and the Notification screen is expected to show the same
        // meaning in its hindi field.
        Notification screen = Host.follow(Host.start(tap));
        assertEquals(meaning, ((TextView) screen.findViewById(R.id.hindi)).getText().toString());
    }

    @Test
    public void dailyAlarmRefusesTimesOutOfRangeAndMovesPastOnesToTomorrow() {
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmBroadCastReceiver.class), 0);
        // Hours must be 0 to 23 and minutes 0 to 59. Each rejected call returns false and
        // schedules nothing.
        assertFalse(NotificationHelper.setDailyAlarm(intent, 24, 0, context));
        assertFalse(NotificationHelper.setDailyAlarm(intent, -1, 0, context));
        assertFalse(NotificationHelper.setDailyAlarm(intent, 0, 60, context));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Worked: at 10:00 the request is for 9:58, which has passed today, so the trigger must be
        // 9:58 tomorrow, about 23 h 58 min ahead. At 00:01 the request is for 23:59, still later
        // today; both fall inside (now, now + one day].
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -2);
        long now = System.currentTimeMillis();
        assertTrue(NotificationHelper.setDailyAlarm(intent, past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), context));
        long trigger = alarms.getNextScheduledAlarm().triggerAtTime;
        assertTrue(trigger > now && trigger <= now + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void badEntriesAreSkippedAndTheGoodOnesScheduled() throws Exception {
        // "7" has no minute, "x:1" is not a number and "25:00" is out of range, so only 7:30 and
        // 21:45 are scheduled.
        NotificationHelper.scheduleAlarms(context, new JSONArray("[\"7:30\",\"7\",\"x:1\",\"25:00\",\"21:45\"]"));
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aShownPushPostsItsVerseUnderItsCollapseKey() {
        // The ringer is set to vibrate first, so the channel used for this push is expected to
        // vibrate.
        context.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Host.push("key2", "willShow", "true", "hindiShloka", "H", "sanskritShloka", "S", "videoId", "vid");
        // The collapse key "key2" is expected to become notification id 2, just as "key1" becomes
        // id 1 below.
        android.app.Notification posted = notifications.getNotification(2);
        assertEquals("Shloka of the day", shadowOf(posted).getContentTitle());
        assertEquals("H\n\nS", shadowOf(posted).getContentText());
        // With no backgroundImage the standard layout is used, so there is no big custom view.
        assertNull(posted.bigContentView);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // Tapping a push opens Home, not the Notification screen, and carries the verse and the
        // video id as extras.
        assertEquals(Home.class.getName(), tap.getComponent().getClassName());
        assertEquals("S", tap.getStringExtra("sanskritShloka"));
        assertEquals("vid", tap.getStringExtra("videoId"));
        assertTrue(context.getSystemService(NotificationManager.class)
                .getNotificationChannel(context.getString(R.string.bhagvad_geeta_noti_channel_id)).shouldVibrate());

        // A push with its own title overrides "Shloka of the day". It lands on id 1 and leaves id
        // 2 as it was.
        Host.push("key1", "willShow", "true", "title", "News", "hindiShloka", "H1");
        assertEquals("News", shadowOf(notifications.getNotification(1)).getContentTitle());
        assertEquals("H1", shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getStringExtra("hindiShloka"));
        assertEquals("H", shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent().getStringExtra("hindiShloka"));
        // A second push under key2 replaces that notification, so its tap intent now carries S2.
        Host.push("key2", "willShow", "true", "hindiShloka", "H2", "sanskritShloka", "S2");
        assertEquals("S2", shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent().getStringExtra("sanskritShloka"));
    }

    @Test
    public void aBackgroundImageThatLoadsTakesTheCustomLayoutElseTheStandardOne() throws Exception {
        // A file URL to a drawable in the source tree gives an image that loads; adding ".missing"
        // gives one that fails.
        String image = new File("src/main/res/drawable/img1.png").toURI().toURL().toString();
        Host.push("key1", "willShow", "true", "hindiShloka", "H", "backgroundImage", image);
        assertNotNull(notifications.getNotification(1).bigContentView);
        String channel = context.getString(R.string.bhagvad_geeta_noti_channel_id);
        assertEquals(channel, notifications.getNotification(1).getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        Host.push("key2", "willShow", "true", "hindiShloka", "H", "backgroundImage", image + ".missing");
        // When the image fails, the post falls back to the standard layout but still shows the
        // verse.
        assertNull(notifications.getNotification(2).bigContentView);
        assertEquals("H", shadowOf(notifications.getNotification(2)).getContentText());
    }

    @Test
    public void otherMessagesStoreTheSettingsThatPrefsConfigReads() {
        // These are the defaults before any settings push: banner 7, popup offset 4, popup start
        // 1, popup time offset 5, developer key empty.
        assertEquals(7, PrefsConfig.getBannerAdOffset(context));
        assertEquals(4, PrefsConfig.getPopupAdOffset(context));
        assertEquals(1, PrefsConfig.getPopupAdStart(context));
        assertEquals(5, PrefsConfig.getPopupAdTimeOffset(context));
        assertEquals("", PrefsConfig.getDeveloperKey(context));
        // A push with a null collapse key and no willShow carries only settings. ChannelKey is
        // stored as given, the other values are read back through PrefsConfig, and nothing is
        // posted.
        Host.push(null, "ChannelKey", "channel", "developerKey", "dev", "popupAdOffset", "3", "popupAdStart", "2",
                "popupAdTimeOffset", "10", "bannerAdOffset", "5");
        assertEquals("channel", context.getSharedPreferences("BhagvadGeetaHindiPrefs", 0).getString("ChannelKey", null));
        assertEquals("dev", PrefsConfig.getDeveloperKey(context));
        assertEquals(3, PrefsConfig.getPopupAdOffset(context));
        assertEquals(2, PrefsConfig.getPopupAdStart(context));
        assertEquals(10, PrefsConfig.getPopupAdTimeOffset(context));
        assertEquals(5, PrefsConfig.getBannerAdOffset(context));
        assertTrue(notifications.getAllNotifications().isEmpty());

        // A blank developer key is expected to keep the stored "dev", while popupAdStart 6
        // replaces 2.
        Host.push(null, "willShow", "false", "developerKey", " ", "popupAdStart", "6", "popupAdTimeOffset", "soon",
                "bannerAdOffset", "9");
        assertEquals("dev", PrefsConfig.getDeveloperKey(context));
        assertEquals(6, PrefsConfig.getPopupAdStart(context));
        assertEquals(5, PrefsConfig.getBannerAdOffset(context));
        // A negative banner offset puts the getter back on its default of 7.
        Host.push(null, "bannerAdOffset", "-1");
        assertEquals(7, PrefsConfig.getBannerAdOffset(context));
    }

    @Test
    public void aTokenRefreshSubscribesToTheTopicAndLogsTheToken() {
        // The service is started with the instance-id action, which makes the stub call
        // onTokenRefresh.
        Robolectric.buildService(MyFireBaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        List<ShadowLog.LogItem> topic = ShadowLog.getLogsForTag("FirebaseMessaging");
        assertEquals("Subscribed to topic englishShlokas", topic.get(topic.size() - 1).msg);
        // The stub makes its token once per process, so this getToken call sees the same token
        // that the service logged.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("MyFireBaseIDService").get(0).msg);
    }
}
