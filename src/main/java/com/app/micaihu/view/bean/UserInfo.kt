package com.app.micaihu.view.bean

/**
 * ------------------- 我的用户信息 -------------------
 */
data class UserInfo (
    val avatar : String ,
    val honourCount: Int , // 荣誉数量
    val nickname : String ,
)
