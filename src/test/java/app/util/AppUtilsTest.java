/*
 * Checks the time formatting and the percentage conversions of AppUtils.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final AppUtils utils = new AppUtils();

    @Test
    public void formatsTimeWithPaddedSecondsAndHoursOnlyWhenSet() {
        // 999 ms rounds down to 0 s, so it prints "0:00". 3725000 ms is 1 h 2 min 5 s, so the hour
        // part appears.
        assertEquals("0:00", utils.formatTime(999));
        assertEquals("1:05", utils.formatTime(65000));
        assertEquals("1:02:05", utils.formatTime(3725000));
    }

    @Test
    public void percentagesWorkInWholeSeconds() {
        // 30 s of 122 s is 24.6 %, which truncates to 24. 25 % of 200 whole seconds is 50 s, which
        // is 50000 ms.
        assertEquals(24, utils.getPercentage(30500, 122000));
        assertEquals(100, utils.getPercentage(60000, 60000));
        assertEquals(50000, utils.percentToMillis(25, 200500));
        assertEquals(0, utils.percentToMillis(0, 60000));
    }
}
