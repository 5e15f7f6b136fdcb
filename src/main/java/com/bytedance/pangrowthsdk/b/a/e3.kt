/*
 * Makes sure an outgoing URL carries a non-empty bd_did query parameter before a() passes the
 * request on with chain.a(request). If the URL lacks one, the did from AppLog is added at once
 * when AppLog already has it. Otherwise the calling thread blocks on didCondition until the
 * companion, registered as an AppLog data observer, signals that a did has loaded. The lock and
 * condition live in the companion, so every instance and calling thread shares them. The observer
 * removes itself after the first signal.
 */
package com.bytedance.pangrowthsdk.b.a

import android.net.Uri
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock

/**
 * 请求url缺少bd_did时用AppLog的did补上，AppLog还没有did时等待did加载
 */
class e3 : v {


    /**
     * Registration happens in the companion's init block, which runs once when the companion is
     * first initialized.
     */
    companion object : IDataObserver {
        private const val TAG = "Wait4DidInterceptor"

        init {
            Log.d(TAG, "init")
            AppLog.addDataObserver(this)
        }

        val lock: ReentrantLock = ReentrantLock()

        val didCondition = lock.newCondition()

        override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
            unlockWhenDidReady()
        }

        /**
         * An id load that still leaves the did empty is ignored, and the observer stays
         * registered. The signal is sent while holding the lock, so a waiter that has checked the
         * did under the lock cannot miss it.
         */
        private fun unlockWhenDidReady() {
            val did = AppLog.getDid()
            if (did.isEmpty()) {
                return
            }

            AppLog.removeDataObserver(this)
            lock.lock()
            try {
                didCondition.signalAll()
            } catch (e: Exception) {
            }
            lock.unlock()
        }

        override fun onRemoteIdGet(changed: Boolean, oldDid: String?, newDid: String?, oldIid: String?, newIid: String?, oldSsid: String?, newSsid: String?) {

        }

        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {

        }

        override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {

        }

        override fun onAbVidsChange(vids: String?, extVids: String?) {

        }
    }


    private fun appendDid(request: a0, did: String, ssid: String?): a0 {
        var newRequest = request

        var orgUrlStr = request.a().toString()
        var orgUri = Uri.parse(orgUrlStr)

        var orgDid = orgUri?.getQueryParameter("bd_did")
        if (orgDid.isNullOrEmpty()) {
            // 需要重新添加bd_did
            var orgQueryArgs : HashMap<String, String?> = HashMap<String, String?>()

            // getQueryParameter returns only the first value of a repeated name, and HashMap does
            // not keep the original order. As a result, ?a=1&a=2&b=3 comes back with a single a=1,
            // and a and b may appear in either order.
            var names : Set<String> = orgUri.getQueryParameterNames()
            for (name in names) {
                if (name.equals("bd_did")) {
                } else {
                    var value = orgUri.getQueryParameter(name)
                    orgQueryArgs.put(name, value)
                }
            }
            var builder = Uri.Builder()
                    .scheme(orgUri.scheme)
                    .authority(orgUri.authority)
                    .path(orgUri.path)
                    .fragment(orgUri.fragment)
            builder.appendQueryParameter("bd_did", did)
            for (pair in orgQueryArgs.entries) {
                builder.appendQueryParameter(pair.key, pair.value)
            }

            var newUri = builder.build()
            var newUrlStr = newUri.toString()
            newRequest = newRequest.g().e(newUrlStr).h()
        }

        // If the URL already had a non-empty bd_did, the same request object is returned
        // unchanged.
        return newRequest
    }

    /**
     * 判断是不是有did
     */
    private fun hasDid(request: a0): Boolean {
        var url = request.a()
        var urlStr = url.toString()
        var urlObj = Uri.parse(urlStr)
        var did = urlObj?.getQueryParameter("bd_did")
        if (did.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * 拦截处理
     */
    @Throws(IOException::class)
    override fun a(chain: v.a): d0 {
        var request = chain.a()

        // 判断是不是需要替换
        var orgRequest = chain.a()
        var hasDid = hasDid(orgRequest)
        // 替换did
        if (!hasDid) {
            Log.w(TAG, "url no did!!!! url = ${chain.a().a()}")
            // applog已经有 did , 就替换bd_did
            var didOfAppLog = AppLog.getDid()
            // The elvis makes a null did count as length 0, so a null did and an empty did both go
            // to the waiting branch.
            if (didOfAppLog?.length ?: 0 > 0) {
                Log.w(TAG, "url no did,but Applog has did,fill it, url = ${chain.a().a()}")
                request = appendDid(
                        chain.a(),
                        didOfAppLog, AppLog.getDid()
                )
            } else {
                // 等待did
                lock.lock()

                // The did is checked again under the lock. If it was loaded and signalled between
                // the first check and lock(), waiting now would get no signal.
                var didUnderLock = AppLog.getDid()
                if (didUnderLock?.length ?: 0 > 0) {
                    Log.w(TAG, "url no did,but Applog has did,fill it, url = ${chain.a().a()}")
                    request = appendDid(
                        chain.a(),
                        didUnderLock, AppLog.getDid()
                    )
                 }else {

                    Log.w(TAG, "must wait for did synchronized, url = ${chain.a().a()}")
                    try {
                        // await releases the lock while blocked, and a wakeup without a did waits
                        // again. If it throws, the request goes out without a did; an interrupt
                        // stays set on the thread.
                        while (AppLog.getDid().isNullOrEmpty()) didCondition.await()
                        Log.w(TAG, "got did, resume request")
                        // Here request still holds chain.a(), because nothing has replaced it on
                        // this path.
                        request = appendDid(
                                request,
                                AppLog.getDid(), AppLog.getDid()
                        )
                    } catch (e: Exception) {
                        if (e is InterruptedException) Thread.currentThread().interrupt()
                    }
                }

                lock.unlock()
            }
        }

        Log.w(TAG, "final url = ${request.a()}")
        return chain.a(request)
    }
}
