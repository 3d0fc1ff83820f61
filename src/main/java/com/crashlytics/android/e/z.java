/*
 * Implements o0 over a fixed array of files and an identifier, reporting the kind JAVA. Index 0 of
 * the array supplies both the file and the name, the headers are returned only as a read-only
 * view, and remove() logs and deletes every file in the array.
 */
package com.crashlytics.android.e;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class z implements o0 {
    private final File[] files;
    /**
     * A HashMap copy of p0.g's entries taken when the object is built. r() never exposes this map
     * itself, only an unmodifiable view of it.
     */
    private final Map<String, String> headers = new HashMap(p0.g);
    private final String identifier;

    /**
     * The array is stored as given, not copied. t() and v() read index 0, so an empty array makes
     * both throw ArrayIndexOutOfBoundsException.
     */
    public z(String identifier, File[] files) {
        this.files = files;
        this.identifier = identifier;
    }

    @Override
    public o0.a_2 q() {
        return o0.a_2.JAVA;
    }

    @Override
    public Map<String, String> r() {
        return Collections.unmodifiableMap(this.headers);
    }

    @Override
    public void remove() {
        for (File file : this.files) {
            d.a.a.a.c_2.q().j("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            file.delete();
        }
    }

    @Override
    public File[] s() {
        return this.files;
    }

    @Override
    public String t() {
        return this.files[0].getName();
    }

    @Override
    public String u() {
        return this.identifier;
    }

    @Override
    public File v() {
        return this.files[0];
    }
}
