/*
 * On each token refresh, fetches the current instance ID token, subscribes this install to the
 * "englishShlokas" topic so topic messages reach it, and logs the token.
 */
package com.dorvitor.bhagavadgita.english.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFireBaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("englishShlokas");
        Log.i("MyFireBaseIDService", refreshedToken);

    }



}
