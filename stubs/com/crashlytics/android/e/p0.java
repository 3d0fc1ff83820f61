// Stand-in for the crash-reporting library's report headers (served by no registry): g is the
// map of headers that a report starts from; none here.
package com.crashlytics.android.e;

import java.util.Collections;
import java.util.Map;

class p0 {
    static final Map<String, String> g = Collections.emptyMap();
}
