/*
 * Broadcast receiver that, on each delivery, reads the current active network and reports the
 * result to one static listener. isConnected can also be called directly, and it reaches the
 * system service through MyApplication.getInstance, so the application must have been created
 * first.
 */
package com.dordelix.songs.latest.Broadcastz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screen registered through MyApplication.setConnectivityListener of each connectivity
 * change; isConnected reads the state now.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Single static slot: a new listener replaces the old one, so only the last registered screen
     * hears changes.
     */
    public static ConnectivityListener connectivityListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener registered, the broadcast is dropped.
        if (connectivityListener != null) {
            connectivityListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network at all counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
