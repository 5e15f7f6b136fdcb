package com.app.micaihu.utils

import androidx.collection.ArrayMap
import com.app.micaihu.share.ParamsMap
import com.app.utils.tools.StringUtils
import java.util.Arrays
import kotlin.jvm.JvmStatic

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
        // The timestamp is added before the keys are read, so it is covered by the signature.
        paramsMap.add("timestamp", "" + System.currentTimeMillis())
        val keys = paramsMap.keys
        val keyArray = keys.toTypedArray()
        if (keyArray.isNotEmpty()) {
            Arrays.sort(keyArray)
            val requestData = StringBuffer()
            var len = keyArray.size
            // Keys are sorted ascending but appended from last to first, each as "key=value&". For
            // example, keys a and b give "b=..&a=..&" before the fixed suffix.
            while (--len >= 0) {
                requestData.append(keyArray[len].toString() + "=" + paramsMap.get(keyArray[len]) + "&")
            }
            requestData.append("VERIFY_SECRET_PLACEHOLDER")
            val verifyMsg = StringUtils.digest(requestData.toString())
            // verifyMsg is added after the digest, so it is not part of what it signs.
            paramsMap.add("verifyMsg", verifyMsg)
        }
    }


    @JvmStatic
    fun newArrayMap():ArrayMap<String,Any?>{
        return  ArrayMap<String,Any?>()
    }
    


}
