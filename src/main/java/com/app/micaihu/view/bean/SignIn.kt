/*
 * Sign-in task entry; unlike MissionX, its progress and gold fields are Strings, so numeric use
 * needs parsing.
 */
package com.app.micaihu.view.bean

data class SignIn(
    val isFinish: Boolean,
    val taskAllProgress: String,
    val taskBtn: String,
    val taskCurrentProgress: String,
    val taskDesc: String,
    val taskGold: String,
    val taskIcon: String,
    val taskName: String,
    val type: Int
)
