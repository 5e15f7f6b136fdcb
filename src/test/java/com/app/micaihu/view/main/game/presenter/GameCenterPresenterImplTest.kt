/*
 * Checks GameCenterPresenterImpl through a fake view: loadGameCenter sends the server's game list
 * to showResult. When the server is down, showResult is still called, but with null.
 */
package com.app.micaihu.view.main.game.presenter

import autodispose2.AutoDisposeConverter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.game.contract.GameCenterContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameCenterPresenterImplTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Records only the showResult call and its argument; the loading, error and error-view
     * callbacks do nothing.
     */
    private class View : GameCenterContract.GameCenterView {
        var shown = false
        var result: BaseBean<List<GameCenterEntity>>? = null
        override fun showResult(result: BaseBean<List<GameCenterEntity>>?) {
            shown = true
            this.result = result
        }
        override fun showLoading(loadingText: String) {}
        override fun hideLoading() {}
        override fun onError(throwable: Throwable?) {}
        override fun <T> getAutoDisposeConverter(): AutoDisposeConverter<T>? = null
        override fun showErrorView(error: String) {}
    }

    /**
     * Attaches the fake view, starts the load, and returns only after showResult has been called,
     * whether or not the request succeeded.
     */
    private fun load() = View().also { view ->
        GameCenterPresenterImpl().apply { attachView(view) }.loadGameCenter()
        waitFor("the result") { view.shown }
    }

    @Test
    fun showsTheGamesTheServerLikes() {
        // The titles must come back in the server's order.
        assertEquals(listOf("钢铁雄师", "陆战之王", "长空雄鹰", "深海猎手"), load().result!!.data.map { it.articleTitle })
    }

    @Test
    fun whenTheServerIsDownShowsNoResult() {
        // load waits for showResult to be called, so a null result here shows that the failed
        // request still reaches showResult.
        rule.server.stop()
        assertNull(load().result)
    }
}
