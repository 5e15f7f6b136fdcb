package com.app.micaihu.utils

import app.rx.RetrofitClient
import com.app.micaihu.configure.MicaihuApiService

object ServiceLocator {

    @JvmStatic
    fun init() {

    }
    @JvmStatic
    fun getAppService(): MicaihuApiService {
        // Nothing is cached here; every call goes through RetrofitClient.
        return (RetrofitClient.getInstance().createService(MicaihuApiService::class.java))
    }

}
