/*
 * A single static, mutable list shared by every screen; this class never bounds or clears it.
 */
package app.songs.data;

import java.util.ArrayList;
import java.util.List;

import app.songs.model.VideoItem;

/**
 * Songs of every album opened so far; the player screens draw their related videos from it.
 */
public final class VideoStore {
    public static List<VideoItem> allVideos = new ArrayList<>();
}
