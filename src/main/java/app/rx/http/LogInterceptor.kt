package app.rx.http

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * 自定义日志拦截器
 *
 */
class LogInterceptor : Interceptor {

    companion object {

        private val UTF8 = Charset.forName("UTF-8")

        // 最大请求次数
        private const val MAX_REQUEST_COUNT = 9999

        fun unescape(theString: String): String? {
            var aChar: Char
            val len = theString.length
            val outBuffer = StringBuffer(len)
            var x = 0
            while (x < len) {
                aChar = theString[x++]
                if (aChar == '\\') {
                    aChar = theString[x++]
                    if (aChar == 'u') {
                        // Read the xxxx
                        var value = 0
                        for (i in 0..3) {
                            aChar = theString[x++]
                            value = when (aChar) {
                                in '0'..'9' -> (value shl 4) + aChar.code - '0'.code
                                in 'A'..'F' -> (value shl 4) + 10 + aChar.code - 'A'.code
                                in 'a'..'f' -> (value shl 4) + 10 + aChar.code - 'a'.code
                                else -> throw IllegalArgumentException(
                                    "Malformed   \\uxxxx   encoding."
                                )
                            }
                        }
                        outBuffer.append(value.toChar())
                    } else {
                        outBuffer.append(aChar)
                    }
                } else outBuffer.append(aChar)
            }
            return outBuffer.toString()
        }

        /**
         * Returns true if the body in question probably contains human readable text. Uses a small sample
         * of code points to detect unicode control characters commonly used in binary file signatures.
         */
        fun isPlainText(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                // Samples at most the first 64 bytes, so checking a large body stays cheap.
                val byteCount = if (buffer.size < 64) buffer.size else 64L
                buffer.copyTo(prefix, 0, byteCount)
                // Reads up to 16 code points; any ISO control character that is not whitespace,
                // such as NUL, marks the body as binary.
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false // Truncated UTF-8 sequence.
            }
        }
    }

    private var requestCount = 0

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        System.nanoTime()

        // The counter resets to 0 on reaching 9999 and is then incremented, so it stays within
        // 1..9999.
        if (requestCount >= MAX_REQUEST_COUNT) {
            requestCount = 0
        }
        requestCount++

        val response = chain.proceed(request)

        System.nanoTime()

        response.body

        return response
    }

    private fun isEncoded(headers: Headers): Boolean {
        // Any Content-Encoding other than identity, such as gzip, counts as encoded; a missing
        // header does not.
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals(
            "identity",
            ignoreCase = true
        )
    }

    private fun readResponseBody(responseBody: ResponseBody?): String {
        var str: String? = null
        val source = responseBody?.source()
        // Pulls the whole body into the source's buffer and reads a clone, so the body stays
        // unread for later consumers. A null responseBody leaves str null, and the final !! then
        // throws NullPointerException.
        source?.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source?.buffer
        if (buffer != null) {
            str = buffer.clone()?.readString(UTF8)
        }
        return str !!
    }

    /**
     * Callback pair for receiving a request URL and log messages.
     */
    interface LogListener {
        fun onUrl(url: String?)
        fun onMessage(message: String?)
    }

}
