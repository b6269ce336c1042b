package app.ui.listeners;

import android.util.Log;

import com.dordelix.songs.latest.Activity.EnterACtivity;

public class EnterAdListener extends d.e.b.c.a.b_2 {

    public final EnterACtivity activity;

    public EnterAdListener(EnterACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        Log.e("SongsListAdapter", "onAdLoaded");
    }

    @Override
    public void a(int errorCode) {
        Log.e("SongsListAdapter", "onAdFailedToLoad");
        // adShown is cleared before navigating, so home opens once per click that set it and not
        // again on a later callback.
        if (activity.adShown) {
            activity.adShown = false;
            EnterACtivity.goToHome(activity);
        }
    }

    @Override
    public void a() {
        Log.e("SongsListAdapter", "onAdClosed");
        if (activity.adShown) {
            activity.adShown = false;
            EnterACtivity.goToHome(activity);
        }
    }

}
