/*
 * Sends requests through RequestSigner to the local server and checks how answers and failures
 * reach an HttpCallback. Answer records which of its callback methods ran. Answers arrive
 * asynchronously, so the tests poll with waitFor. ServerRule's HostInterceptor property points
 * every request at the local server, whatever host the URL names.
 */
package com.app.micaihu.utils

import app.http.core.HttpError
import com.android.volley.VolleyError
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.callback.HttpCallback
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.bean.Arms
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RequestSignerTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * The anonymous TypeToken subclass keeps the generic DataBean<Arms> type, which a plain class
     * literal would lose, so the answer can be parsed into that type.
     */
    private val armsType = object : TypeToken<DataBean<Arms>>() {}.type

    /** Keeps what the stack hands on; errors arrive through onError(HttpError), as HomePageFragment takes them. */
    private class Answer : HttpCallback<DataBean<Arms>>() {
        var started = false
        var result: DataBean<Arms>? = null
        var error: HttpError? = null
        override fun onStart() { started = true }
        override fun onSuccess(result: DataBean<Arms>) { this.result = result }
        override fun onError(error: HttpError) { this.error = error }
    }

    @Test
    fun theServersAnswerReachesTheCallbackParsed() {
        val answer = Answer()
        // The asserts expect onStart to run before request returns, so started is already true on
        // the next line.
        RequestSigner.request("http://api.service.example/sys/arms", armsType, "test", mapOf("uid" to "7"), answer)
        assertTrue(answer.started)
        waitFor("the answer") { answer.result != null }
        assertTrue(answer.result!!.noErrorData())
        // The first button in the parsed data carries the server's title.
        assertEquals("战术望远镜", answer.result!!.data.buttonList[0].title)
        assertNull(answer.error)
    }

    @Test
    fun failuresReachOnError() {
        val missing = Answer()
        // An unknown path makes the server answer 404, which is kept in the error's network
        // response.
        RequestSigner.request("http://api.service.example/no/such/page", armsType, "test", null, missing)
        waitFor("the error status") { missing.error != null }
        assertEquals(404, missing.error!!.networkResponse.statusCode)
        assertNull(missing.result)

        // Callers that take onError(VolleyError) get the same errors; with no server, its cause.
        rule.server.stop()
        // The callback captures this local variable and writes the error into it.
        var error: VolleyError? = null
        // This callback overrides onError(VolleyError) instead of onError(HttpError), so the check
        // covers that path as well.
        RequestSigner.request("http://api.service.example/sys/arms", armsType, "test", null, object : HttpCallback<DataBean<Arms>>() {
            override fun onSuccess(result: DataBean<Arms>) {}
            override fun onError(volleyError: VolleyError) { error = volleyError }
        })
        waitFor("the connection error") { error != null }
        // With the server stopped, the connection fails and the VolleyError's cause is an
        // IOException.
        assertTrue(error!!.cause is IOException)
    }
}
