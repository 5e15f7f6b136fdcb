package com.app.micaihu.videoplayer

/**
 * Told of what the user does on a player. [type] is one of the JCVideoPlayer.ON_* values.
 */
interface JcUserActionListener {
    fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any?)
}
