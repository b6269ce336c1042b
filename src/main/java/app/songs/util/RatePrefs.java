/*
 * A static reference shared across the process; it is null until assigned, and each assignment
 * replaces the previous one.
 */
package app.songs.util;

import android.content.SharedPreferences;

/**
 * The "myRatePrefs" preferences last opened by a screen.
 */
public final class RatePrefs {
    public static SharedPreferences prefs;
}
