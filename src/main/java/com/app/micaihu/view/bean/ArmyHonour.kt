/*
 * Holds three honour lists, each beside its own count string, plus an optional userInfo.
 */
package com.app.micaihu.view.bean

data class ArmyHonour(
    val activityHonour: List<Honour>,
    val activityNum: String,
    val armyHonour: List<Honour>,
    val armyHonourNum: String,
    val userHonour: List<Honour>,
    val userHonourNum: String,
    val userInfo: UserInfo?
)
