package com.app.utils.user

import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.SPUtils

class UserStore private constructor() {
    //拿到用户信息
    val userInfo: String
        get() {
            var userInfo = SPUtils.getInstance().getString("userInfo")!!
            return userInfo
        }

    //拿到最后一次登录用户信息
    val lastUserInfo: String
        get() {
            var lastUserInfo = SPUtils.getInstance().getString("lastUserInfo")!!
            return lastUserInfo
        }


    val military: String
        get() {
            var military = SPUtils.getInstance().getString("military")!!
            return military
        }

    val userTask: String
        get() {
            var userTask = SPUtils.getInstance().getString("userTask")!!
            return userTask
        }


    /**
     * 获取token
     */
    val token: String
        get() {
            var token = ""
            val userInfo = userInfo
            if (userInfo != null && userInfo.length > 0) {
                // The token comes from the "token" field of the stored userInfo JSON. It is empty
                // when nothing is stored or the field is missing.
                token = JsonUtils.getString(userInfo, "token", "")
            }
            return token
        }


    /**
     * 获取自己的id
     */
    val uid: String
        get() {
            var uid = ""
            val userInfo = userInfo
            if (userInfo != null && userInfo.length > 0) {
                // The uid comes from the "uid" field of the same JSON and is likewise empty when
                // absent.
                uid = JsonUtils.getString(userInfo, "uid", "")
            }
            return uid
        }

    fun setUserInfo(userInfo: String) {
        // Passing true commits synchronously, so a read straight after this sees the new value.
        SPUtils.getInstance().put("userInfo", userInfo, true)
    }

    fun setLastUserInfo(lastUserInfo: String) {
        SPUtils.getInstance().put("lastUserInfo", lastUserInfo, true)
    }

    fun setMilitary(military: String) {
        SPUtils.getInstance().put("military", military, true)
    }


    fun setUserTask(userTask: String) {
        SPUtils.getInstance().put("userTask", userTask, true)
    }

    companion object {
        /**
         * SYNCHRONIZED makes threads racing on first access all get the same single instance.
         */
        private val instanceLazy: Lazy<UserStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserStore() }


        @JvmStatic
        val instance: UserStore
            get() = instanceLazy.value
    }
}
