// Stand-in for the YouTube Android Player API: the outcome of player initialization.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, SERVICE_DISABLED, NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN_ERROR
}
