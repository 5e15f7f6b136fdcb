/*
 * Signs request parameter maps in place and forwards requests to the older HttpClient stack. Call
 * sign after all other parameters are set, because it hashes the map's content at that moment and
 * adds the result as verifyMsg.
 */
package com.app.micaihu.utils

import androidx.collection.ArrayMap
import com.app.micaihu.app.AppApplication
import com.app.micaihu.callback.HttpCallback
import com.app.micaihu.net.request.RequestParams
import com.app.micaihu.share.ParamsMap
import com.app.utils.tools.StringUtils
import java.lang.reflect.Type
import java.util.Arrays
import kotlin.jvm.JvmStatic
import lib.net.http.HttpClient

/**
 * 单例方式对请求中的请求参数处理
 */
object RequestSigner {

    @JvmStatic
    fun init(){

    }

    /**
     * 对请求的数据进行签名
     */
    @JvmStatic
    fun sign(paramsMap: ParamsMap?) {
        if (paramsMap == null) {
            return
        }
        // The timestamp is added before hashing so that it is part of the signed text.
        paramsMap.add("timestamp", "" + System.currentTimeMillis())
        val keys = paramsMap.keys
        val keyArray = keys.toTypedArray()
        if (keyArray.isNotEmpty()) {
            Arrays.sort(keyArray)
            val requestData = StringBuffer()
            var len = keyArray.size
            // Walks the sorted keys from last to first; for example, keys a, b and timestamp give
            // "timestamp=..&b=..&a=..&".
            while (--len >= 0) {
                requestData.append(keyArray[len].toString() + "=" + paramsMap.get(keyArray[len]) + "&")
            }
            // A fixed suffix ends the text before it is digested. verifyMsg is added afterwards,
            // so it is not part of its own input.
            requestData.append("VERIFY_SECRET_PLACEHOLDER")
            val verifyMsg = StringUtils.digest(requestData.toString())
            paramsMap.add("verifyMsg", verifyMsg)
        }
    }


    @JvmStatic
    fun newArrayMap():ArrayMap<String,Any?>{
        return  ArrayMap<String,Any?>()
    }

    /**
     * The older HTTP stack: posts [params] as a form to [url] through HttpClient, the call carrying
     * [tag]; the answer, parsed as [type], goes to [callback] on the main thread.
     */
    @JvmStatic
    fun <T> request(url: String?, type: Type?, tag: String?, params: Map<String, *>?, callback: HttpCallback<T>?) {
        HttpClient.getInstance(AppApplication.getInstance()).post(url, type, tag, params, callback)
    }

    @JvmStatic
    fun <T> requestWithParams(url: String?, type: Type?, tag: String?, params: RequestParams?, callback: HttpCallback<T>?) {
        request(url, type, tag, params, callback)
    }
    


}
