/*
 * Application subclass that stores itself in a static field and, when the process starts,
 * registers a ConnectivityReceiver for connectivity-change broadcasts. It also lets screens set
 * the single static listener field on that receiver class. getInstance returns null until onCreate
 * has run.
 */
package com.dordelix.songs.latest.Broadcastz;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class MyApplication extends Application {
    public static MyApplication mInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Android 7 and later send connectivity broadcasts only to receivers registered at run time.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
    /**
     * Overwrites a static field, so each call replaces the listener set before it.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }

}
