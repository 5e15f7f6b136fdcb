package com.app.http.bean

import java.io.Serializable

/**
 * Desc 基本数据类型封装实体类
 */
data class BaseBean<T>(
        var code : Int? = -1, var data: T?, var msg: String?
) : Serializable{
        /**
         * Only a code of exactly 0 is success; null and the default -1 fail.
         */
        fun isSuccess(): Boolean = code != null && code == 0
}
