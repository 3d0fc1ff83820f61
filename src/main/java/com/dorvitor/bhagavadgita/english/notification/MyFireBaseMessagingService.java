/*
 * Handles incoming data messages in one of two ways. When "willShow" is true, the message goes to
 * NotificationHelper to be shown. Otherwise it is a settings update: ChannelKey, developerKey and
 * four ad-schedule integers are each stored in the "BhagvadGeetaHindiPrefs" preferences when
 * present. Any parsing failure is caught and printed, and keys after the failing one are not
 * applied.
 */
package com.dorvitor.bhagavadgita.english.notification;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        try {
            // The data map holds only strings. org.json's getBoolean and getInt convert text
            // values, so "true" reads as true and "3" reads as 3.
            JSONObject jsonObj=new JSONObject(remoteMessage.getData());
            // A "willShow" value that is not "true" or "false" throws here, and the catch drops
            // the whole message.
            if(jsonObj.has("willShow") && jsonObj.getBoolean("willShow") )
                NotificationHelper.showNotification(this,remoteMessage,NotificationHelper.NotificationSource.FireBase,null);

            else {
                // These are the same preferences NotificationHelper reads its "appVibrate" setting
                // from.
                SharedPreferences prefs = getSharedPreferences("BhagvadGeetaHindiPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();


                if (jsonObj.has("ChannelKey")) {
                    String channelKeyResult = jsonObj.getString("ChannelKey");
                    // Blank values are skipped, so an empty field in a message never overwrites a
                    // stored key.
                    if (channelKeyResult != null && !channelKeyResult.trim().equals("")) {
                        editor.putString("ChannelKey", channelKeyResult);
                        // Each key is committed as soon as it is read, so keys handled before a
                        // later failure stay saved.
                        editor.commit();
                    }
                }

                if (jsonObj.has("developerKey")) {
                    String developerKeyResult = jsonObj.getString("developerKey");
                    if (developerKeyResult != null && !developerKeyResult.trim().equals("")) {
                        editor.putString("developerKey", developerKeyResult);
                        editor.commit();
                    }
                }


                if (jsonObj.has("popupAdOffset")) {
                    // A non-numeric value throws a JSONException here, which skips this key and
                    // every key after it.
                    Integer popupAdOffsetResult = jsonObj.getInt("popupAdOffset");
                    if (popupAdOffsetResult instanceof Integer) {
                        editor.putInt("popupAdOffset", popupAdOffsetResult);
                        editor.commit();
                    }
                }

                if (jsonObj.has("popupAdStart")) {
                    Integer popupAdStartResult = jsonObj.getInt("popupAdStart");
                    if (popupAdStartResult instanceof Integer) {
                        editor.putInt("popupAdStart", popupAdStartResult);
                        editor.commit();
                    }
                }

                if (jsonObj.has("popupAdTimeOffset")) {
                    Integer popupAdTimeOffsetResult = jsonObj.getInt("popupAdTimeOffset");
                    if (popupAdTimeOffsetResult instanceof Integer) {
                        editor.putInt("popupAdTimeOffset", popupAdTimeOffsetResult);
                        editor.commit();
                    }
                }

                if (jsonObj.has("bannerAdOffset")) {
                    Integer bannerAdOffsetResult = jsonObj.getInt("bannerAdOffset");
                    if (bannerAdOffsetResult instanceof Integer) {
                        editor.putInt("bannerAdOffset", bannerAdOffsetResult);
                        editor.commit();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
