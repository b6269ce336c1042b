/*
 * Keeps a PlayTiktokVideoActivity's progress bar in step with its ExoPlayer and reacts to playback
 * errors by stopping the player and setting it to play when ready. Of the Player.EventListener
 * callbacks, only onPlayerError and onPlayerStateChanged do anything; the others are empty and
 * exist to satisfy the interface. Both read the activity's progressBar, and the error path also
 * its player, at call time, so those fields must be set before the listener is added to the
 * player.
 */
package app.ui.listeners;

import android.view.View;

import com.dordelix.songs.latest.Activity.PlayTiktokVideoActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class PlayerEventListener implements Player.EventListener {
    public final PlayTiktokVideoActivity activity;

    public PlayerEventListener(PlayTiktokVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerError( ExoPlaybackException error) {
        // After an error the bar is shown, then stop(false) and setPlayWhenReady(true) are called on the player.
        this.activity.progressBar.setVisibility(View.VISIBLE);
        SimpleExoPlayer player = this.activity.player;
        // With false, stop leaves the player idle but keeps its media source and position instead
        // of releasing them.
        player.stop(false);
        // playWhenReady true means playback starts as soon as the player is next ready, with no
        // further call needed.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        int visibility;
        // Buffering shows the bar and every other state hides it, so after an error it stays
        // visible until a state other than buffering arrives.
        if (playbackState == Player.STATE_BUFFERING) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        // Runs on every state change, including playWhenReady toggles, so pausing while ready also
        // hides the bar.
        this.activity.progressBar.setVisibility(visibility);
    }

    @Override
    public void onTimelineChanged(Timeline timeline,  Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups,  TrackSelectionArray trackSelections) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlaybackParametersChanged( PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPositionDiscontinuity( int playbackMode) {
    }
}
