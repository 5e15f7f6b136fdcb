/*
 * Checks that requests sent through a client built from v.okhttp(e3()) and HostInterceptor carry
 * AppLog's device id in bd_did. A request with an empty bd_did blocks until AppLog is initialised,
 * then goes out with bd_did moved first. A request without bd_did gets it added first. A request
 * with a non-empty bd_did keeps it unchanged. The server's ContentModule is then expected to have
 * seen exactly the two ids.
 */
package com.bytedance.pangrowthsdk.b.a

import android.app.Application
import app.rx.http.HostInterceptor
import com.app.micaihu.testing.ServerRule
import com.app.server.ContentModule
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.dp.internal.net.Net
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

// A plain application in a sandbox of its own: AppLog has no device id yet, as in a fresh process.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.bytedance.applog"])
class E3Test {
    @get:Rule
    val rule = ServerRule()

    /**
     * OkHttp runs application interceptors in the order they are added, so the v.okhttp
     * interceptor sees each request before HostInterceptor does.
     */
    private val client = OkHttpClient.Builder().addInterceptor(v.okhttp(e3())).addInterceptor(HostInterceptor()).build()

    private fun get(query: String): Response =
        client.newCall(Request.Builder().url("${Net.HOST}/dp/user/info?$query").build()).execute()

    @Test
    fun waitsForTheDidThenPutsItFirst() {
        var waited: Response? = null
        // The request runs on its own thread because it is expected to block until AppLog has a
        // did.
        val request = thread { waited = get("a=1&bd_did=") }
        request.join(500)
        // Still running after half a second, so the request is waiting rather than sent without an
        // id.
        assertTrue("the request waits for AppLog's did", request.isAlive)
        AppLog.init(RuntimeEnvironment.getApplication(), InitConfig("app", "test"))
        // Once AppLog is started the waiting request may finish; up to five seconds are allowed.
        request.join(5000)
        val did = AppLog.getDid()
        assertEquals("bd_did=$did&a=1", waited!!.request.url.query)
        assertEquals("bd_did=$did&b=2", get("b=2").request.url.query)
        // A non-empty bd_did is left as given and in its place.
        assertEquals("c=3&bd_did=given", get("c=3&bd_did=given").request.url.query)
        assertEquals(setOf(did, "given"), rule.server.module(ContentModule::class.java).users.keys)
    }
}
