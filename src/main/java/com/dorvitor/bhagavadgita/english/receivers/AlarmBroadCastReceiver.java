/*
 * Turns each alarm broadcast into a notification that shows one randomly picked verse.
 */
package com.dorvitor.bhagavadgita.english.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

import com.dorvitor.bhagavadgita.english.notification.NotificationHelper;

/**
 * Receives the daily alarms set by NotificationHelper.scheduleAlarms and posts a random verse.
 */
public class AlarmBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read: the verse always comes from AppUtils.getRandomShloka, and the
        // notification is posted with a null second argument and the Custom source.
        NotificationHelper.showNotification(context, null, NotificationHelper.NotificationSource.Custom,
                AppUtils.getRandomShloka(context));
    }
}
