package com.app.micaihu.videoplayer

import android.media.MediaPlayer

/**
 * The one media player of the app and the player view that uses it: only one video plays at a
 * time.
 */
class VideoPlayerHolder private constructor() {
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    /** The player view the user last acted on, or that plays. */
    var currentPlayer: JCVideoPlayerStandard? = null

    companion object {
        private val sole by lazy { VideoPlayerHolder() }

        @JvmStatic
        fun getInstance(): VideoPlayerHolder = sole
    }
}
