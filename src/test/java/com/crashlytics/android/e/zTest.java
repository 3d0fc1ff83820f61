/*
 * Builds a z from a string and two temporary files, calls remove, and asserts that both files are
 * gone while their directory stays.
 */
package com.crashlytics.android.e;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class zTest {

    @Test
    public void removeDeletesTheReportsFiles() throws Exception {
        File first = File.createTempFile("report", ".cls");
        File second = File.createTempFile("report", ".cls");
        new z("session", new File[]{first, second}).remove();
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(first.getParentFile().exists());
    }
}
