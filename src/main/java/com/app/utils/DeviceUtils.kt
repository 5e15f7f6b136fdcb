package com.app.utils

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.DeviceUtils as BlankjDeviceUtils

object DeviceUtils {

    /** A stable id of this device. */
    @JvmStatic
    fun getDeviceId(): String = BlankjDeviceUtils.getUniqueDeviceId()

    /** The connection in use: 1 = Wi-Fi, 2 = mobile data, 0 = none. */
    @JvmStatic
    fun getNetworkType(): Int = when {
        NetworkUtils.isWifiConnected() -> 1
        NetworkUtils.isMobileData() -> 2
        else -> 0
    }
}
