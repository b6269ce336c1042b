package app.ui.listeners;

import android.content.Context;

import com.dordelix.songs.latest.Activity.VideoPlayerActivity;

import app.stream.StreamPlayerView;

/**
 * Stream player view that holds the VideoPlayerActivity passed in beside the context given to
 * super.
 */
public class VideoPlayerView extends StreamPlayerView {
    public final VideoPlayerActivity activity;

    public VideoPlayerView( VideoPlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
