package com.app.micaihu.testing

import android.os.Looper
import app.rx.http.HostInterceptor
import com.app.micaihu.utils.FavoriteManager
import com.app.server.LocalServer
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the local server for a test and points the app at it. */
class ServerRule : ExternalResource() {
    lateinit var server: LocalServer

    override fun before() {
        server = LocalServer.start()
        // SPUtils and the likes' cache outlive a test: start each without the likes of the last.
        SPUtils.getInstance("laud").clear()
        FavoriteManager.getInstance().release()
        System.setProperty(HostInterceptor.PROPERTY, server.url())
    }

    override fun after() {
        // Answers still on their way belong to this test: let them land before the next one.
        letAnswersLand()
        System.clearProperty(HostInterceptor.PROPERTY)
        server.stop()
    }
}

/**
 * Runs the main looper until [done] holds, while the app's requests go to the server. Its clock
 * moves on as real time does, so the app's delayed posts run too.
 */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Gives answers still on their way a moment to reach the main looper, and runs what they post. */
fun letAnswersLand() = repeat(10) {
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idle()
}
