package app.rx.http

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request for one of the app's hosts (`*.example`) to the address that the system
 * property `micaihu.server` names (the local server), keeping the path and query. Without the
 * property the app's own hosts stand.
 */
class HostInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = System.getProperty(PROPERTY)?.toHttpUrlOrNull()
        if (target == null || !request.url.host.endsWith(".example")) {
            return chain.proceed(request)
        }
        val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val PROPERTY = "micaihu.server"
    }
}
