// Stand-in for the crash-reporting library's logger (served by no registry): q() gives the
// logger, and j(tag, message) logs through android.util.Log.
package d.a.a.a;

import android.util.Log;

public class c_2 {
    private static final c_2 LOGGER = new c_2();

    public static c_2 q() {
        return LOGGER;
    }

    public void j(String tag, String message) {
        Log.d(tag, message);
    }
}
