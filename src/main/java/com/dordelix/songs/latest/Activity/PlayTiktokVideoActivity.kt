/*
 * Plays one video, given by URL in the launch intent, full screen under a black status bar.
 * onCreate builds a SimpleExoPlayer, wraps a progressive source that uses a custom user agent in a
 * LoopingMediaSource and starts playback. onPause saves the position and pauses, onResume seeks
 * back and plays again, and onDestroy stops, releases and clears the player. Every lifecycle
 * method after onCreate checks player for null.
 */
package com.dordelix.songs.latest.Activity

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.dordelix.songs.latest.R
import com.google.android.exoplayer2.ui.PlayerView

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import app.ui.listeners.PlayerEventListener

class PlayTiktokVideoActivity : AppCompatActivity(){

    /**
     * Nullable because onDestroy releases the player and clears the reference, so every later use
     * checks for null first.
     */
    @JvmField var player: SimpleExoPlayer? = null
    /**
     * Written in onPause and read in onResume; on the first resume it is still 0, so playback
     * seeks to the start.
     */
    private var playbackPosition: Long = 0

    lateinit var playerView: PlayerView

    lateinit var progressBar: ProgressBar
    lateinit var activity: PlayTiktokVideoActivity

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_tiktok_video)
        activity = this

        // Clearing the translucent flag and adding the system-bar flag are both needed for
        // statusBarColor to take effect; these window calls exist only on API 21 and up, so older
        // devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorBlack)
        }

        this.playerView = findViewById(R.id.player_view)
        this.progressBar = findViewById(R.id.progressBarTiktok1)

        // The extra is required: the !! throws NullPointerException if the launching intent has no
        // "tiktokVideoUrlKey" string.
        val videoUrl: String = intent.getStringExtra("tiktokVideoUrlKey")!!



        val trackSelector = DefaultTrackSelector(activity)
        val renderersFactory = DefaultRenderersFactory(activity)
        val loadControl = DefaultLoadControl()
        player = SimpleExoPlayer.Builder(activity, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build()

        playerView.setPlayer(player)


        // Stays "?" when the package lookup fails. Example: version 1.2 on Android 11 gives the
        // user agent "Exo Player/1.2 (Linux;Android 11) ExoPlayerLib/2.8.0".
        var versionName = "?"
        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // Ignore
        }

        val userAgent =
            "Exo Player/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.0"


        val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)

        val uri = Uri.parse(videoUrl)
        val extractorsFactory = DefaultExtractorsFactory()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri)

        // Plays the clip ten times in a row, after which playback ends.
        val loopingSource = LoopingMediaSource(mediaSource, 10)

        // Both flags reset the position and player state, so playback starts from the beginning of
        // the looping source.
        player!!.prepare(loopingSource, true, true)
        try {
            // An exception while creating or adding the listener is caught, so playback still
            // starts without it.
            player!!.addListener(PlayerEventListener(this))
        } catch (e: Exception) {
        }
        player!!.playWhenReady = true
    }


    /**
     * Keeps the position so onResume can continue from the same point after the pause.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            playbackPosition = player!!.currentPosition
            player!!.playWhenReady = false
        }
    }

    override fun onResume() {
        // Seeks to the saved position before resuming. Nothing happens once onDestroy has released
        // the player.
        if (player != null) {
            player!!.seekTo(playbackPosition)
            player!!.playWhenReady = true
        }
        super.onResume()
    }

    /**
     * The null check makes a second call harmless; clearing player afterwards stops onPause and
     * onResume from touching a released instance.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (player != null) {
            player!!.stop()
            player!!.release()

            // Clear the reference
            player = null
        }
    }
}
