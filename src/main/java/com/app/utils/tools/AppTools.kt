package com.app.utils.tools

import android.os.Build
import com.app.micaihu.configure.AppConstants
import com.app.utils.DeviceUtils
import com.blankj.utilcode.util.AppUtils

/**
 * App and device facts that go into the request headers.
 */
object AppTools {

    @JvmStatic
    fun getVersionName(): String = AppUtils.getAppVersionName()

    @JvmStatic
    fun getAppKey(): String = AppConstants.umengAppKey

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""

    /** The device id the login requests send as imei. */
    @JvmStatic
    fun getImei(): String = DeviceUtils.getDeviceId()

    @JvmStatic
    fun getVersion(): String = getVersionName()
}
