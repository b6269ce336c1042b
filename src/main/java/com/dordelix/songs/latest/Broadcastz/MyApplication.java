package com.dordelix.songs.latest.Broadcastz;

import android.app.Application;

public class MyApplication extends Application {
    public static MyApplication mInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns the instance stored in onCreate, or null if called before the application has been
     * created.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }

}
