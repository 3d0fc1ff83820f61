/*
 * Builds and posts notifications from a Firebase data message or a local verse, and schedules
 * daily alarms that fire AlarmBroadCastReceiver. showNotification resets the static fields and
 * fills them: ringer mode, preferences, title, text, icon and banner URLs, and the tap
 * PendingIntent. It then calls showStandardNotification or showCustomNotification, which read
 * those fields back. The custom path downloads a banner for an expanded layout and falls back to
 * the standard path if that download fails. All of this state lives in shared static fields, so
 * each showNotification call overwrites the previous call's values. Both display paths do their
 * image downloads on the calling thread.
 */
package com.dorvitor.bhagavadgita.english.notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.model.Verse;

import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.Home;
import com.dorvitor.bhagavadgita.english.receivers.AlarmBroadCastReceiver;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHelper {

    /**
     * FireBase takes its content from the RemoteMessage. Any other source takes it from the Verse
     * argument and is shown only when that verse is non-null.
     */
    public enum NotificationSource{
        FireBase,
        Custom
    }

    /**
     * The display methods read this and the fields below. They are valid only after
     * showNotification has filled them, because prefs, for one, starts as null.
     */
    private static PendingIntent contentIntent;
    private static SharedPreferences prefs;
    private static String text ="";
    private static String title="";
    private static String bannerUrl = "";
    /**
     * Stays 0 unless the collapse key is "key1" or "key2". A later notification with the same id
     * replaces the one already shown.
     */
    private static int notificationId;
    private static String largeIconUrl;
    /**
     * Set from the ringer mode in showNotification. At most one of these two flags is true, and in
     * silent mode both are false.
     */
    private static Boolean isNormalMode = Boolean.valueOf(false);
    private static Boolean isVibrateMode = Boolean.valueOf(false);


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void showCustomNotification(Context context) {


        // The launcher icon is kept when the download below fails.
        Bitmap bitmapLeft = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Resources res = context.getResources();
        int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);

        try {
            // When no "largeIcon" key was sent, largeIconUrl is null, so new URL throws
            // MalformedURLException. That is an IOException, and the catch keeps the launcher
            // icon.
            URL url = new URL(largeIconUrl);
            InputStream in = url.openConnection().getInputStream();
            // decodeStream returns null for data it cannot decode. That replaces the fallback
            // icon, which is why the null check follows.
            bitmapLeft = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            System.out.println(e);

        }
        if (bitmapLeft != null) {
            // Scaled to the system's large-icon size, without filtering.
            bitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, width, height, false);
        }

        RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
        NotificationManager mNotificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelID = context.getString(R.string.bhagvad_geeta_noti_channel_id);
        // API 26+ posts only on a channel: the same one, with the same settings, as the standard
        // notification's, created here if this is the first post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager.getNotificationChannel(channelID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(channelID,
                    context.getString(R.string.bhagvad_geeta_noti_channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(context.getString(R.string.bhagvad_geeta_channel_description));
            // Vibration needs both the "appVibrate" preference (default true) and vibrate ringer
            // mode, and lights need the preference and normal mode. An app cannot change a
            // channel's settings after creating it, so the ringer mode at the first post decides
            // them for good.
            notificationChannel.enableVibration(prefs.getBoolean("appVibrate", true) && isVibrateMode);
            notificationChannel.enableLights(prefs.getBoolean("appVibrate", true) && isNormalMode);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelID);
        mBuilder.setSmallIcon(R.drawable.ic_krishna);
        mBuilder.setColor(0xFFFF0000);


        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        // Priority matters only below API 26. From API 26 on, the channel's importance takes its
        // place.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setContent(expandedView);

        if (prefs.getBoolean("appVibrate", true) && isVibrateMode)
        {
            // setDefaults replaces earlier defaults rather than adding to them. Only one ringer
            // flag can be true, though, so at most one of these two calls runs.
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        if (prefs.getBoolean("appVibrate", true) && isNormalMode)
        {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        expandedView.setImageViewBitmap(R.id.image_left, bitmapLeft);
        expandedView.setTextViewText(R.id.title, title);
        expandedView.setTextViewText(R.id.text, text);

        // The notification is built before the banner download, and the expanded view is attached
        // to the built object afterwards.
        Notification notif = mBuilder.build();

        try {
            // The caller has already made sure bannerUrl is not blank. The download blocks the
            // calling thread.
            URL url = new URL(bannerUrl);
            InputStream in = url.openConnection().getInputStream();
            Bitmap banner = BitmapFactory.decodeStream(in);
            in.close();
            expandedView.setImageViewBitmap(R.id.image_banner, banner);

            // The same RemoteViews, now holding the banner, serves as both the collapsed content
            // and the expanded view.
            notif.bigContentView = expandedView;
            try {
                mNotificationManager.notify(notificationId, notif);
            } catch (NullPointerException e) {
               Log.e("Exception",e.toString());

            }

        } catch (IOException e) {
            System.out.println(e);
            // The fallback repeats the icon download and builds a plain notification from the same
            // fields.
            showStandardNotification(context);

        }


    }

    /**
     * Posts a plain notification from the title, text, icon and content intent fields. On API 26+
     * it creates the channel if needed, and below that it sets priority and defaults on the
     * builder.
     */
    private static void showStandardNotification(Context context) {

        Bitmap bitmapLeft = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Resources res = context.getResources();
        int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);

        try {
            URL url = new URL(largeIconUrl);
            InputStream in = url.openConnection().getInputStream();
            bitmapLeft = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            System.out.println(e);

        }
        if (bitmapLeft != null) {
            bitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, width, height, false);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Both flags come from the one "appVibrate" preference, which defaults to true.
        Boolean vibrate = prefs.getBoolean("appVibrate", true);
        Boolean ring = prefs.getBoolean("appVibrate", true);

        NotificationCompat.Builder mBuilder = null;


        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = context.getString(R.string.bhagvad_geeta_noti_channel_name);
            String channelID = context.getString(R.string.bhagvad_geeta_noti_channel_id);

            String description = context.getString(R.string.bhagvad_geeta_channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = null;

            // The channel is created only once. Later posts reuse it whatever the ringer mode is
            // then.
            if (mNotificationManager.getNotificationChannel(channelID) == null) {
                notificationChannel = new NotificationChannel(channelID, name, importance);
                notificationChannel.setDescription(description);

                if (vibrate && isVibrateMode) {
                    notificationChannel.enableVibration(true);
                }

                if (ring && isNormalMode) {
                    notificationChannel.enableLights(true);
                }

                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            mBuilder = new NotificationCompat.Builder(context, channelID);

            mBuilder.setContentTitle(title);

            mBuilder.setSmallIcon(R.drawable.ic_krishna);

            mBuilder.setLargeIcon(bitmapLeft);
            mBuilder.setColor(0xFFFF0000);
            mBuilder.setContentText(text);
            // On API 26+ the channel's settings decide sound and vibration, so these builder
            // defaults have no effect there.
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);

        }else{

            // The single-argument builder has no channel, which matches devices below API 26.
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_krishna);

            mBuilder.setColor(0xFFFF0000);
            mBuilder.setLargeIcon(bitmapLeft);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(text);

            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            mBuilder.setAutoCancel(true);

            if (vibrate && isVibrateMode) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            if (ring && isNormalMode) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }

        }

        mBuilder.setContentIntent(contentIntent);
        // contentIntent is always set by showNotification before this method runs.
        mNotificationManager.notify(notificationId, mBuilder.build());


    }

    /**
     * The entry point for every notification. The FireBase source needs a non-null remoteMessage,
     * and a message with an empty data map posts nothing. The verse path posts only when shloka is
     * non-null.
     */
    public static void showNotification(Context context, RemoteMessage remoteMessage, NotificationSource notificationSource, Verse shloka){

        // Clearing every field first keeps values from an earlier call from leaking into this one.
        text ="";
        title="";
        bannerUrl = "";
        notificationId = 0;
        largeIconUrl = null;
        contentIntent = null;
        prefs = null;
        isNormalMode = Boolean.valueOf(false);
        isVibrateMode = Boolean.valueOf(false);

        Intent intent = new Intent(context,Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        prefs = context.getSharedPreferences("BhagvadGeetaHindiPrefs", Context.MODE_PRIVATE);

        AudioManager audio = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // Normal mode allows sound, vibrate mode allows vibration, and silent mode allows neither.
        int currentRingerMode = audio.getRingerMode();


        switch (currentRingerMode) {

            case AudioManager.RINGER_MODE_NORMAL:

                    isNormalMode = Boolean.valueOf(true);

                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                    isVibrateMode = Boolean.valueOf(true);

                break;

            default:
                break;
        }

        if(notificationSource == NotificationSource.FireBase){

            if(remoteMessage.getData().size()>0){

                JSONObject jsonObj=new JSONObject(remoteMessage.getData());
                // The collapse key picks the notification id: "key1" gives 1 and "key2" gives 2,
                // ignoring case. Any other key keeps id 0.
                String messageGroup = remoteMessage.getCollapseKey();

                if(messageGroup!=null && !messageGroup.equals("")){
                    if(messageGroup.equalsIgnoreCase("key1")){
                        notificationId=1;
                    }else
                    if(messageGroup.equalsIgnoreCase("key2")){
                        notificationId=2;
                    }

                }

                try {
                    // If the message has no "title", the title falls back to the
                    // notification_def_title string.
                    title = jsonObj.has("title")?jsonObj.getString("title"):context.getString(R.string.notification_def_title);
                    if (jsonObj.has("hindiShloka")) {
                        intent.putExtra("hindiShloka", jsonObj.getString("hindiShloka"));

                        // The Sanskrit text is written first and the Hindi text is then prefixed,
                        // so "H" and "S" give "H\n\nS". Without "hindiShloka", text stays empty
                        // even when Sanskrit is present.
                        if (jsonObj.has("sanskritShloka")) {
                            intent.putExtra("sanskritShloka", jsonObj.getString("sanskritShloka"));
                            text = "\n\n" + jsonObj.getString("sanskritShloka");
                        }

                        text =  jsonObj.getString("hindiShloka") + text;
                    }
                    // Passed on to Home as an extra. It does not affect how the notification
                    // looks.
                    if(jsonObj.has("videoId")){
                        intent.putExtra("videoId", jsonObj.getString("videoId"));
                    }

                    if(jsonObj.has("backgroundImage")){
                        bannerUrl = jsonObj.getString("backgroundImage");
                    }

                    if(jsonObj.has("largeIcon"))
                        largeIconUrl = jsonObj.getString("largeIcon");


                    // The notification's id is the request code, so each id has its own
                    // PendingIntent, and FLAG_UPDATE_CURRENT gives it this message's extras.
                    // FLAG_ONE_SHOT allows the PendingIntent to be sent only once.
                    contentIntent = PendingIntent.getActivity(context, notificationId,
                            intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                    // The standard layout is used when there is no banner, or on API 15 and below,
                    // since the custom path sets an expanded view.
                    if (bannerUrl.trim().isEmpty() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                        showStandardNotification(context);

                    else
                        showCustomNotification(context);

                }catch (Exception e){
                    // A failure here posts nothing, and the fields filled so far stay set until
                    // the next call resets them.
                    e.printStackTrace();
                }
            }

        }
        else if(shloka!=null){

            // Local verses always use id 0 and the standard layout, so each one replaces the last
            // id-0 notification.
            title = context.getString(R.string.notification_def_title);
            text =  shloka.getHindi() + "\n\n" + shloka.getSanskrit();
            intent.putExtra("hindiShloka",shloka.getHindi());
            intent.putExtra("sanskritShloka", shloka.getSanskrit());

                    contentIntent = PendingIntent.getActivity(context, notificationId,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                showStandardNotification(context);
        }
    }


    /**
     * Sets one daily alarm for each "HH:mm" entry. The entry's index is its request code, and flag
     * 0 returns any matching PendingIntent that already exists, so a new call replaces alarms at
     * the same indexes. Alarms at indexes beyond a shorter new array remain set. A null array does
     * nothing.
     */
    public static void scheduleAlarms(Context context, JSONArray timeJSONArray) {
        Intent scheduleIntent = new Intent();
        scheduleIntent.setClass(context, AlarmBroadCastReceiver.class);

        if (timeJSONArray != null) {
            for (int i = 0; i < timeJSONArray.length(); i++) {

                PendingIntent pintent = PendingIntent.getBroadcast(context,
                        i, scheduleIntent, 0);
                try {
                    // "07:05" gives hour 7 and minute 5. An entry with no colon throws
                    // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
                    // Both are logged, and the loop moves on to the next entry.
                    String[] token = timeJSONArray.get(i).toString().split(":");
                    int hour = Integer.valueOf(token[0]);
                    int minute = Integer.valueOf(token[1]);

                    if (NotificationHelper.setDailyAlarm(pintent, hour, minute,
                            context)) {
                        Log.e("NotificationFactory",
                                "alarm" + i + " set");
                    } else {
                        Log.e("NotificationFactory",
                                "alarm" + i + " not set");

                    }

                } catch (Exception e) {
                    Log.e("NotificationFactory", "scheduleNotification: " + e);

                }
            }
        }
    }

    // method to set repeating alarm for time
    public static boolean setDailyAlarm(PendingIntent pintent, int hour,
                                         int minute, Context context) {
        try {
            // Anything outside 0-23 for the hour or 0-59 for the minute returns false without
            // setting an alarm.
            if (hour <= 23 && hour >= 0 && minute <= 59 && minute >= 0) {

                AlarmManager am = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);

                Calendar timeOff = Calendar.getInstance();
                int hourNow = timeOff.get(Calendar.HOUR_OF_DAY);
                int minNow = timeOff.get(Calendar.MINUTE);

                // At 14:20, a 09:00 alarm moves to tomorrow, while 14:20 itself stays today.
                // Seconds then drop to 0, so that time is already slightly past, and AlarmManager
                // fires a past trigger right away.
                if (hour < hourNow || (hour == hourNow && minute < minNow)) {
                    // schedule it for tomorrow
                    timeOff.add(Calendar.DAY_OF_MONTH, 1);
                }

                // This keeps the date, which may have moved forward, and sets hour, minute and
                // second 0. Milliseconds are left at the current time's value.
                timeOff.set(timeOff.get(Calendar.YEAR),
                        timeOff.get(Calendar.MONTH),
                        timeOff.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
                Log.v("updateAlert", "setRepeatingAlarm ");

                // RTC_WAKEUP follows wall-clock time and wakes the device, with a repeat every
                // INTERVAL_DAY. From API 19 on, repeating alarms are inexact.
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        timeOff.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                        pintent);

                Log.v("updateAlert", "timeOff.getTimeInMillis()" + timeOff
                        + " " + timeOff.getTimeInMillis());

                return true;
            } else {
                Log.v("Exception", "invalid setRepeatingAlarm time is hour:"
                        + hour + "min:" + minute);

                return false;
            }
        } catch (Exception ex) {
            // Any failure, such as a missing AlarmManager, is logged and reported as false.
            Log.v("Exception", "setRepeatingAlarm " + ex.toString());

            return false;
        }
    }

}
