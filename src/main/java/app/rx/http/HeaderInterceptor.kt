/*
 * OkHttp interceptor that adds a JSON content type plus app and user headers to each request that
 * carries a body. The ms header is a Base64 string built from the app version, app key, channel,
 * device id, OS version and device model, joined by #. Requests without a body are forwarded
 * unchanged.
 */
package app.rx.http

import android.text.TextUtils
import com.app.utils.ChannelUtils
import com.app.utils.DeviceUtils
import com.app.utils.tools.AppTools
import com.app.utils.tools.StringUtils
import com.app.utils.user.UserStore
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class HeaderInterceptor: Interceptor {

  /**
   * Serializes a request body to UTF-8 text; an IOException yields the fixed fallback text instead
   * of propagating.
   */
  private fun bodyToString(request: RequestBody): String {
      return try {
          val buffer = Buffer()
          request.writeTo(buffer)
          buffer.readUtf8()
      } catch (e: IOException){
          "did not work"
      }
  }

    fun buildMsHeader(): String {
        var str = ""
        if (TextUtils.isEmpty(str)) {
            val base64Body: CharSequence = StringUtils.getBase64(
                "1" + "#" + AppTools.getVersionName()
                    .toString() + "#"
                        + AppTools.getAppKey() + "#"
                        + ChannelUtils.getChannel() + "#"
                        + DeviceUtils.getDeviceId() + "#"
                        + AppTools.getOsVersion() + "#"
                        + AppTools.getDeviceModel()
            )
            // Trims characters whose code is at or below space from both ends, as String.trim
            // does. For " ab\n", start moves to 1 and end stops at 2, giving "ab".
            var start = 0
            var end = base64Body.length - 1
            var isContent = false
            while (start <= end) {
                val c: Char = base64Body[if (!isContent) start else end]
                val valid = c.code <= ' '.code
                if (!isContent) {
                    if (!valid) isContent = true else start++
                } else {
                    if (!valid) break
                    end--
                }
            }
            return base64Body.subSequence(start, end + 1).toString()
        }
        return str
    }

   @Throws(IOException::class)
   override fun intercept(chain: Interceptor.Chain): Response {
       val original = chain.request()
       // originalBody is the request's own body object, so the payload goes onward unaltered.
       val originalBody: RequestBody? = if (original.body != null) {
           bodyToString(original.body!!).toRequestBody("application/json;charset=utf-8".toMediaType())
           original.body
       } else {
           null
       }

       val request = original.newBuilder()
       // Headers are appended with addHeader, so any values already on the request are kept
       // alongside them. token and uid are read from UserStore on every call.
       if (originalBody != null) {
           request
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("ms", buildMsHeader())
                .addHeader("cv", AppTools.getVersionName())
                .addHeader("referer", "http://api.service.example/")
           .addHeader("token", UserStore.instance.token)
                .addHeader("uid",UserStore.instance.uid)
                .method(original.method, originalBody)
       }
       return chain.proceed(request.build())
   }
}
