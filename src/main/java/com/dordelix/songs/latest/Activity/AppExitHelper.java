/*
 * Kills the current process outright, so no activity lifecycle callbacks run after the call.
 */
package com.dordelix.songs.latest.Activity;

import android.os.Process;

/**
 * Ends the app where a back press leaves it.
 */
public final class AppExitHelper {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
