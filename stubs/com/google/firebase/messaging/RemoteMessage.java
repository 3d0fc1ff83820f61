// Stand-in for Firebase Messaging (a push service that commands devices, not rebuilt): one push
// message, built from the extras that the push server sends: "collapse_key" and the data pairs.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * getData drops only collapse_key, whereas Firebase also leaves out its reserved google. and gcm.
 * keys.
 */
public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final String collapseKey;

    public RemoteMessage(Bundle bundle) {
        collapseKey = bundle.getString("collapse_key");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.equals("collapse_key") && value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getCollapseKey() {
        return collapseKey;
    }
}
