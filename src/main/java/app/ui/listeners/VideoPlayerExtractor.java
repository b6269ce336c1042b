/*
 * Main-thread consumer of extraction results for VideoPlayerActivity: it picks a stream, points
 * the activity's player at it and closes the activity's progress dialog. The activity's videoTitle
 * and progressDialog must be set before extraction finishes, since both are read here.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.SparseArray;

import com.dordelix.songs.latest.Activity.VideoPlayerActivity;

import app.stream.YouTubeExtractor;
import app.stream.YtFile;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Stream extractor that holds the VideoPlayerActivity passed in beside the context given to
 * super.
 */
public class VideoPlayerExtractor extends YouTubeExtractor {
    public final VideoPlayerActivity activity;

    public VideoPlayerExtractor( VideoPlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Plays the first MP4 stream in the activity's player under its title, then closes the
     * buffering dialog; with no stream it only closes the dialog.
     */
    @Override
    public void onExtractionComplete(SparseArray<YtFile> ytFiles) {
        // The null check in the loop condition covers a failed extraction. SparseArray iterates in
        // ascending key order, so the MP4 with the lowest itag is the one played.
        for (int i = 0; ytFiles != null && i < ytFiles.size(); i++) {
            if ("mp4".equals(ytFiles.valueAt(i).format.ext)) {
                JCVideoPlayerStandard player = VideoPlayerActivity.getVideoPlayer(activity);
                player.setUp(ytFiles.valueAt(i).getUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, activity.videoTitle);
                player.startVideo();
                break;
            }
        }
        // Reached whether or not a stream was found, so the buffering dialog closes in both cases.
        activity.progressDialog.dismiss();
    }
}
