package com.app.utils

import com.blankj.utilcode.util.DeviceUtils as BlankjDeviceUtils

object DeviceUtils {

    /** A stable id of this device. */
    @JvmStatic
    fun getDeviceId(): String = BlankjDeviceUtils.getUniqueDeviceId()
}
