/*
 * Stands in for the device in UI tests. device() registers a YouTube package and hooks every
 * MediaPlayer the app creates; start() calls it before each launch and then drives the activity to
 * resumed. follow(), push() and idle() move the app on the way the system would. list(), row() and
 * texts() read what is on screen. The static players list and trackMillis are shared by all code
 * in a run.
 */
package com.dorvitor.bhagavadgita.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitor.bhagavadgita.english.notification.MyFireBaseMessagingService;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The device's part of a run: launches screens as the system does, and lets time pass. */
public final class Host {
    /**
     * Holds only static helpers, so it is never built.
     */
    private Host() {
    }

    /**
     * Returns the Robolectric application of the running test; every other helper resolves its
     * packages and services through it.
     */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The host's media players, in the order the app made them. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** How long the host's media player takes a track to be; the placeholders last 1.5 s. */
    public static int trackMillis = 1500;

    /** The device: its media player, and the YouTube app that the video player needs. */
    public static void device() {
        // Registers a package under that name with the shadow package manager, so lookups for it
        // succeed.
        PackageInfo youTube = new PackageInfo();
        youTube.packageName = "com.google.android.youtube";
        shadowOf(context().getPackageManager()).installPackage(youTube);
        // Every media source reports trackMillis as its length. The value is read when a player
        // asks for it, so a test must set trackMillis before the player is created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(trackMillis, 0));
        // Each new player's shadow is appended to players. Nothing here clears the list, so tests
        // read the newest entry from the end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    public static Intent launcherIntent() {
        // Depends on the manifest declaring a launcher activity for this package.
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    /** Starts the activity that the intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        // The media hooks must be in place before the activity creates any player, so they are set
        // again on every launch.
        device();
        try {
            // The intent must name an explicit component. A name that is not a class on the
            // classpath ends up as IllegalArgumentException.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible, as a real
            // launch does.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            // Runs main-looper work posted during startup with up to 500 ms of delay, so screens
            // are settled when they are returned.
            idle(500);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts the next activity that the given one asked the system for. */
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call follows
        // a different, later request.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Hands a message to the app's messaging service as the push server does. */
    public static void push(String collapseKey, String... pairs) {
        // Uses the messaging-event action that the messaging service receives; the collapse key
        // may be null.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("collapse_key", collapseKey);
        // The arguments are read as key, value, key, value. An odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        // Creates the service, then delivers the intent with start id 1, as a pushed message would
        // arrive.
        Robolectric.buildService(MyFireBaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    public static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list on the given page of Home's pager. */
    public static RecyclerView list(Activity home, int page) {
        // Assumes that the pager's child at index page holds that page.
        ViewPager pager = home.findViewById(R.id.pager);
        return pager.getChildAt(page).findViewById(R.id.my_recycler_view);
    }

    /** The bound row of the list at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row. The short idle lets layout run; otherwise
        // findViewHolderForAdapterPosition returns null and the next step throws.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, and empty TextViews are skipped. The
        // walk is depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
