package com.app.micaihu.videoplayer

/**
 * Stops the playing video, and the listener a player tells of its play.
 */
object JCVideoPlayerManager {

    interface OnVideoListener {
        /** Seconds played so far, told once a second while playing. */
        fun onProgress(seconds: Int)

        fun onPlayClick()
    }

    /** The screen is turned to landscape (MainActivity keeps it as the configuration changes). */
    @JvmField
    var isLandscape = false

    /** Stops whatever plays and puts its player back to its cover. */
    @JvmStatic
    fun releaseAllVideos() {
        val holder = VideoPlayerHolder.getInstance()
        holder.currentPlayer?.release()
        holder.mediaPlayer?.let {
            it.release()
            holder.mediaPlayer = null
        }
    }

    /** Back is the screen's own: the player has no full-screen mode to leave. */
    @JvmStatic
    fun backPress(): Boolean = false
}
