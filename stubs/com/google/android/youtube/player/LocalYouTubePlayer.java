// Stand-in for the YouTube Android Player API: a player that only keeps its state and renders nothing.
package com.google.android.youtube.player;

public class LocalYouTubePlayer implements YouTubePlayer {
    public String videoId;
    public boolean playing;
    public int positionMillis;
    public int durationMillis;
    public boolean fullscreen;
    public boolean showFullscreenButton;
    public PlayerStyle style = PlayerStyle.DEFAULT;
    public PlayerStateChangeListener playerStateChangeListener;
    public PlaybackEventListener playbackEventListener;
    public boolean released;

    /**
     * Never calls the stored listeners, while the real player loads asynchronously and reports
     * through them.
     */
    @Override public void loadVideo(String videoId) { this.videoId = videoId; positionMillis = 0; playing = true; }

    @Override public void play() { playing = true; }

    @Override public void pause() { playing = false; }

    @Override public boolean isPlaying() { return playing; }

    @Override public void seekToMillis(int millis) { positionMillis = millis; }

    @Override public int getCurrentTimeMillis() { return positionMillis; }

    @Override public int getDurationMillis() { return durationMillis; }

    @Override public void setFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; }

    @Override public void setShowFullscreenButton(boolean show) { showFullscreenButton = show; }

    @Override public void setPlayerStyle(PlayerStyle style) { this.style = style; }

    @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) { playerStateChangeListener = listener; }

    @Override public void setPlaybackEventListener(PlaybackEventListener listener) { playbackEventListener = listener; }

    /**
     * Later calls still work here, unlike the real player.
     */
    @Override public void release() { released = true; playing = false; }
}
