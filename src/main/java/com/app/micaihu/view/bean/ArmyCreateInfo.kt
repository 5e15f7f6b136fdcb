package com.app.micaihu.view.bean

/**
 * 创建军团基本信息
 */
data class ArmyCreateInfo(
    val mobileStatus: Boolean,
    val postStatus: Boolean,
    val signStatus: Boolean,
    val notice: String,
    val noticeImg: String,
    val tag: List<String>?,
    val armyIcon: List<String>?,
    val warZone: List<String>?,
)
