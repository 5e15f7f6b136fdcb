/*
 * Binds one activity and one player view at a time, and ties playback to that activity's lifecycle
 * through application-wide callbacks. The video pauses when the activity pauses and resumes when
 * it resumes. When the activity is destroyed, the video stops if the bound player is still
 * current, and the monitor then unbinds itself. The singleton keeps the Application from the first
 * context it is given.
 */
package com.app.micaihu.videoplayer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Follows the screen a player is bound to: the video pauses when the screen leaves the front,
 * goes on when it returns, and stops when the screen is destroyed.
 */
class VideoPlaybackMonitor private constructor(context: Context) : Application.ActivityLifecycleCallbacks {
    private val app = context.applicationContext as Application
    private var activity: Activity? = null
    private var player: JCVideoPlayerStandard? = null

    fun bind(activity: Activity, player: JCVideoPlayerStandard) {
        // Unregistering first keeps the callbacks from being registered twice when bind is called
        // again; a new bind replaces the old activity and player.
        app.unregisterActivityLifecycleCallbacks(this)
        this.activity = activity
        this.player = player
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(a: Activity) {
        if (a === activity) player?.pause()
    }

    override fun onActivityResumed(a: Activity) {
        if (a === activity) player?.resume()
    }

    override fun onActivityDestroyed(a: Activity) {
        if (a !== activity) return
        // Stops the video only if the bound view still owns it, so a video that another screen
        // took over keeps playing.
        if (VideoPlayerHolder.getInstance().currentPlayer === player) JCVideoPlayerManager.releaseAllVideos()
        app.unregisterActivityLifecycleCallbacks(this)
        activity = null
        player = null
    }

    override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(a: Activity) {}
    override fun onActivityStopped(a: Activity) {}
    override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}

    companion object {
        private var instance: VideoPlaybackMonitor? = null

        @JvmStatic
        fun getInstance(context: Context): VideoPlaybackMonitor =
            instance ?: VideoPlaybackMonitor(context).also { instance = it }
    }
}
