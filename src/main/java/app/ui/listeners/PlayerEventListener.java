package app.ui.listeners;

import android.view.View;
import android.widget.ProgressBar;

import com.dordelix.songs.latest.Activity.PlayTiktokVideoActivity;

import d.e.b.b.d0;
import d.e.b.b.e0;
import d.e.b.b.m0.u;
import d.e.b.b.w;
import d.e.b.b.y;

/**
 * Drives the activity's progress bar from player callbacks; every other callback is left empty.
 */
public final class PlayerEventListener implements y.b_2 {
    public final PlayTiktokVideoActivity activity;

    public PlayerEventListener(PlayTiktokVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a( d.e.b.b.h_2 error) {
        // After an error the bar is shown, then c(false) and b.a(true) are called on the player.
        ProgressBar progressBar = this.activity.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        d0 player = this.activity.player;
        player.c(false);
        player = this.activity.player;
        player.b.a(true);
    }

    @Override
    public void a(boolean isLoading) {
    }

    @Override
    public void a(int repeatMode) {
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        ProgressBar progressBar;
        int visibility;
        // Playback state 2 shows the bar and every other state hides it, so after an error it
        // stays visible until a state other than 2 arrives.
        if (playbackState == 2) {
            progressBar = this.activity.progressBar;
            visibility = View.VISIBLE;
        } else {
            progressBar = this.activity.progressBar;
            visibility = View.GONE;
        }
        progressBar.setVisibility(visibility);
    }

    @Override
    public void a(e0 timeline,  Object manifest, int reason) {
    }

    @Override
    public void a(u trackGroups,  d.e.b.b.o0.f_2 trackSelections) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a( w playbackParameters) {
    }

    @Override
    public void b( int playbackMode) {
    }
}
