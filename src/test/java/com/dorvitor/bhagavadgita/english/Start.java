/*
 * A single Robolectric test that works as a launcher: it builds an intent from system properties,
 * starts it through Host, prints every visible text, and draws the decor view into a PNG. With no
 * properties it opens the launcher screen.
 */
package com.dorvitor.bhagavadgita.english;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches Home from the launcher intent, or the screen named by
 * -Dactivity=... with -Dextras=key=value;key=value, prints the texts on screen and saves a
 * screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = Host.launcherIntent();
        String name = System.getProperty("activity");
        if (name != null && !name.isEmpty()) {
            // A name starting with "." gets the package name put in front, so ".activity.Settings"
            // becomes the package followed by ".activity.Settings". Any other name is used as it
            // is.
            intent = new Intent().setClassName(Host.context(),
                    name.startsWith(".") ? Host.context().getPackageName() + name : name);
        }
        String extras = System.getProperty("extras", "");
        // Each pair is split at its first '=', so "a=b=c" gives key "a" and value "b=c". Pairs
        // without '=', such as the empty default, are skipped, and every value is passed as a
        // String.
        for (String pair : extras.split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = Host.start(intent);
        // Adds one more second on top of the 500 ms that start already idles, so delayed work has
        // run before the texts are read.
        Host.idle(1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        for (String text : Host.texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the size of the laid-out decor view, so the screen must have been laid
        // out with a non-zero size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and a target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
