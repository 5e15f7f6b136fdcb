/*
 * Interceptor that reads the whole response body from the network into the source's buffer before
 * handing the response back. Outer interceptors and the caller then read the body from memory, and
 * the response object is returned as is.
 */
package app.rx.http

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Response

class ResponseBodyInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)
        val responseBody = response.body
        if (responseBody != null) {
            var charset: Charset? = StandardCharsets.UTF_8
            val source = response.body!!.source()
            // Int.MAX_VALUE caps how many bytes are buffered; a shorter body is simply read to its
            // end.
            source.request(Int.MAX_VALUE.toLong())
            source.buffer
            val contentType = responseBody.contentType()
            charset = if (contentType == null) StandardCharsets.UTF_8 else contentType.charset()
        }
        return response
    }
}
