// Stand-in for the crash-reporting library's report type (served by no registry), with the
// members that com.crashlytics.android.e.z implements.
package com.crashlytics.android.e;

import java.io.File;
import java.util.Map;

interface o0 {
    a_2 q();

    Map<String, String> r();

    void remove();

    File[] s();

    String t();

    String u();

    File v();

    enum a_2 {
        JAVA
    }
}
