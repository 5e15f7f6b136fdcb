package com.app.micaihu.videoplayer

/**
 * Makes a player view the current one, e.g. after the detail screen rebuilt its player around
 * the media player that kept playing.
 */
object VideoPlayerHelper {
    @JvmStatic
    fun setCurrentPlayer(player: JCVideoPlayerStandard?) {
        VideoPlayerHolder.getInstance().currentPlayer = player
    }
}
