package com.app.micaihu.utils

import app.rx.RetrofitClient
import com.app.micaihu.configure.MicaihuApiService

object ServiceLocator {

    @JvmStatic
    fun init() {

    }
    /** Property form of [getAppService] that the Kotlin presenters use. */
    val appService: MicaihuApiService
        @JvmName("appService") get() = getAppService()

    @JvmStatic
    fun getAppService(): MicaihuApiService {
        // Nothing is cached here; every call goes through RetrofitClient.
        return RetrofitClient.instance.createService(MicaihuApiService::class.java)
    }

}
