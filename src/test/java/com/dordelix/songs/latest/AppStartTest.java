/*
 * Resolves the launcher activity through the package manager instead of naming it, so the test
 * follows whatever the manifest declares. It then advances the main looper's clock in two steps to
 * pin the exact moment the splash hands off. Finally it builds the next screen and walks its
 * visible views to print their texts.
 */
package com.dordelix.songs.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordelix.songs.latest.Activity.EnterACtivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as its host does it: the manifest's launcher activity, then 3 s. Prints the
 * screen then in front and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensEnterScreenAfterThreeSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // At 2900 ms nothing has started and the splash is still alive, so the handoff is not
        // early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 100 ms reaches 3000 ms, by which point the splash must have started
        // EnterACtivity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EnterACtivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The returned intent is built into an activity here, because the started intent is only
        // recorded, not launched.
        Activity front = Robolectric.buildActivity(EnterACtivity.class, next).setup().get();
        StringBuilder shows = new StringBuilder();
        describe(front.getWindow().getDecorView(), shows);
        System.out.println("Screen in front: " + front.getClass().getSimpleName() + shows);
        // Some visible text on the enter screen must contain "Start".
        assertTrue(shows.toString().contains("Start"));
    }

    /**
     * Depth-first walk that skips a hidden view together with its whole subtree and appends every
     * non-empty text it meets.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
