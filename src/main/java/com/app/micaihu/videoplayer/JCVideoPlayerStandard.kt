/*
 * Shows a video's cover, title and start button, and plays the video in place through the single
 * MediaPlayer kept in VideoPlayerHolder. A start press releases whatever is playing, makes this
 * view the holder's current player and builds a fresh MediaPlayer. That player's prepare,
 * completion and error callbacks drive currentState through setUiWitStateAndScreen. That method
 * shows or hides the cover, button and title, and runs a once-a-second progress tick. The
 * TextureView is added before preparing, and its surface reaches the media player either at once
 * or when the texture becomes available. setUp supplies the url and objects that a start uses.
 */
package com.app.micaihu.videoplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.bean.news.VideoContent
import com.app.micaihu.share.loadImage

/**
 * The app's video player: a cover with the title and a start button; the start button or the
 * cover plays the video in place on the framework's MediaPlayer. Only one video plays at a time.
 */
class JCVideoPlayerStandard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TextureView.SurfaceTextureListener {

    private val surfaceContainer: FrameLayout
    private val thumb: ImageView
    private val start: ImageView
    private val title: TextView
    /**
     * Main-thread handler that runs the progress tick; setUiWitStateAndScreen removes the tick and
     * posts it again.
     */
    private val ticker = Handler(Looper.getMainLooper())

    /**
     * Aspect ratio parts used by onMeasure; if either stays at zero, normal measuring is kept.
     */
    private var widthRatio = 0
    private var heightRatio = 0
    private var showTitle = false
    private var userAction: JcUserActionListener? = null
    private var videoListener: JCVideoPlayerManager.OnVideoListener? = null
    private var url: String? = null
    /**
     * Title and cover from setUp, which are also passed on to the user-action listener.
     */
    private var objects: Array<out Any?> = emptyArray()
    /**
     * Surface of the current texture; null until the texture becomes available and again after it
     * is destroyed.
     */
    private var surface: Surface? = null

    /**
     * One of the STATE_ values; only setUiWitStateAndScreen changes it.
     */
    var currentState = STATE_NORMAL
        private set
    var currentScreen = SCREEN_NORMAL
        private set
    var newsEntity: NewsEntity? = null
        private set
    var urlStatus: String? = null
        private set
    var shareBean: VideoContent? = null

    /**
     * Both the start button and the cover start the video; they differ only in the type passed to
     * the user-action listener.
     */
    init {
        View.inflate(context, R.layout.jc_layout_standard, this)
        surfaceContainer = findViewById(R.id.surface_container)
        thumb = findViewById(R.id.thumb)
        start = findViewById(R.id.start)
        title = findViewById(R.id.title)
        start.setOnClickListener { onUserStart(ON_CLICK_START_ICON) }
        thumb.setOnClickListener { onUserStart(ON_CLICK_START_THUMB) }
    }

    fun setWidthRatio(ratio: Int) {
        widthRatio = ratio
    }

    fun setHeightRatio(ratio: Int) {
        heightRatio = ratio
    }

    fun setJcUserAction(listener: JcUserActionListener?) {
        userAction = listener
    }

    fun setOnVideoListener(listener: JCVideoPlayerManager.OnVideoListener?) {
        videoListener = listener
    }

    fun setShowTitle(show: Boolean) {
        showTitle = show
        title.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Sets the video: [objects] are the title and the cover picture. A player that is playing
     * another video is stopped first.
     */
    fun setUp(url: String?, screen: Int, vararg objects: Any?) {
        // Setting the same url again while it is preparing or playing leaves that video running
        // untouched.
        if (this.url == url && isPlaying()) return
        // If this view is the one playing, its video is stopped before the new url replaces the
        // old one; a video playing in a different view is left alone.
        if (VideoPlayerHolder.getInstance().currentPlayer === this && isPlaying()) {
            JCVideoPlayerManager.releaseAllVideos()
        }
        this.url = url
        this.objects = objects
        currentScreen = screen
        title.text = objects.getOrNull(0)?.toString() ?: ""
        // An empty cover string is turned into null before it is handed to loadImage.
        thumb.loadImage(objects.getOrNull(1)?.takeIf { it.toString().isNotEmpty() })
        setUiWitStateAndScreen(STATE_NORMAL)
    }

    /** The list row the video belongs to. */
    fun setNewsData(entity: NewsEntity?, urlStatus: String?) {
        newsEntity = entity
        this.urlStatus = urlStatus
    }

    fun isPlaying(): Boolean = currentState == STATE_PREPARING || currentState == STATE_PLAYING

    /**
     * Listeners are told before startVideo runs, so they get the url and objects of the video
     * about to start.
     */
    private fun onUserStart(type: Int) {
        JCVideoPlayerManager.releaseAllVideos()
        VideoPlayerHelper.setCurrentPlayer(this)
        userAction?.onEvent(type, url, currentScreen, *objects)
        videoListener?.onPlayClick()
        startVideo()
    }

    /** Plays the video in this player, stopping any other. */
    fun startVideo() {
        // Stops the previous player, including this one if it was current; its release() clears
        // the container and restores the cover, which is why currentPlayer is set again right
        // after.
        JCVideoPlayerManager.releaseAllVideos()
        val holder = VideoPlayerHolder.getInstance()
        holder.currentPlayer = this
        val player = MediaPlayer()
        holder.mediaPlayer = player
        // The texture goes in before preparing; if its surface is not yet available,
        // onSurfaceTextureAvailable hands it to the media player later.
        addTextureView()
        player.setOnPreparedListener {
            it.start()
            setUiWitStateAndScreen(STATE_PLAYING)
        }
        player.setOnCompletionListener { setUiWitStateAndScreen(STATE_AUTO_COMPLETE) }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        player.setOnErrorListener { _, _, _ ->
            setUiWitStateAndScreen(STATE_ERROR)
            true
        }
        setUiWitStateAndScreen(STATE_PREPARING)
        try {
            player.setDataSource(url)
            surface?.let { player.setSurface(it) }
            // Preparing runs in the background; playback starts in the prepared listener above.
            player.prepareAsync()
        } catch (e: Exception) {
            setUiWitStateAndScreen(STATE_ERROR)
        }
    }

    /** Puts the player back to its cover; the media player is the manager's to release. */
    fun release() {
        // The holder's current player is cleared only when it is this view, so releasing a stale
        // view does not drop another view's claim.
        if (VideoPlayerHolder.getInstance().currentPlayer === this) {
            VideoPlayerHolder.getInstance().currentPlayer = null
        }
        // Removing the TextureView destroys its texture, which clears surface through
        // onSurfaceTextureDestroyed.
        surfaceContainer.removeAllViews()
        setUiWitStateAndScreen(STATE_NORMAL)
    }

    fun pause() {
        // Acts only when a media player exists and this view is in STATE_PLAYING; otherwise
        // nothing changes.
        val player = VideoPlayerHolder.getInstance().mediaPlayer ?: return
        if (currentState == STATE_PLAYING) {
            player.pause()
            setUiWitStateAndScreen(STATE_PAUSE)
        }
    }

    fun resume() {
        // The mirror of pause: only a view in STATE_PAUSE starts again.
        val player = VideoPlayerHolder.getInstance().mediaPlayer ?: return
        if (currentState == STATE_PAUSE) {
            player.start()
            setUiWitStateAndScreen(STATE_PLAYING)
        }
    }

    /** Sets the play state and shows what goes with it: the cover unless playing. */
    fun setUiWitStateAndScreen(state: Int) {
        currentState = state
        // Any pending tick is removed first, so repeated PLAYING states never leave two tick
        // chains running.
        ticker.removeCallbacks(tick)
        if (state == STATE_PLAYING) ticker.postDelayed(tick, 1000)
        restorePlayerUi()
    }

    fun restorePlayerUi() {
        // The cover hides while playing or paused, and the start button hides while preparing or
        // playing. For example, PAUSE gives a hidden cover and a visible button, while ERROR shows
        // both.
        val playing = currentState == STATE_PLAYING || currentState == STATE_PAUSE
        thumb.visibility = if (playing) View.INVISIBLE else View.VISIBLE
        start.visibility = if (currentState == STATE_PLAYING || currentState == STATE_PREPARING) View.GONE else View.VISIBLE
        // The title shows only if setShowTitle turned it on and the state is not PLAYING.
        title.visibility = if (showTitle && currentState != STATE_PLAYING) View.VISIBLE else View.GONE
    }

    /** Adds the surface the video is drawn on. */
    fun addTextureView() {
        // Any old TextureView is dropped, so each start draws on a fresh texture.
        surfaceContainer.removeAllViews()
        val texture = TextureView(context)
        texture.surfaceTextureListener = this
        surfaceContainer.addView(texture, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private val tick = object : Runnable {
        override fun run() {
            // The chain stops itself once there is no media player or the state has left PLAYING.
            // The position is in milliseconds, so 65400 is reported as 65 seconds.
            val player = VideoPlayerHolder.getInstance().mediaPlayer ?: return
            if (currentState != STATE_PLAYING) return
            videoListener?.onProgress(player.currentPosition / 1000)
            ticker.postDelayed(this, 1000)
        }
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        // Gives the new surface to a media player that is already preparing or playing.
        VideoPlayerHolder.getInstance().mediaPlayer?.setSurface(surface)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}
    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With both ratio parts set, height follows width: a width of 1080 at 16:9 gives 1080*9/16
        // = 607 after integer division, measured as exact.
        if (widthRatio > 0 && heightRatio > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = width * heightRatio / widthRatio
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        /**
         * Play states kept in currentState; isPlaying counts both PREPARING and PLAYING.
         */
        const val STATE_NORMAL = 0
        const val STATE_PREPARING = 1
        const val STATE_PLAYING = 2
        const val STATE_PAUSE = 5
        const val STATE_AUTO_COMPLETE = 6
        const val STATE_ERROR = 7

        const val SCREEN_NORMAL = 0
        const val SCREEN_LIST = 1

        /** The user pressed the start button. */
        const val ON_CLICK_START_ICON = 0
        /** The user pressed the cover. */
        const val ON_CLICK_START_THUMB = 101
    }
}
