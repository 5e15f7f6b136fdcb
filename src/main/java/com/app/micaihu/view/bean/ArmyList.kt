/*
 * Holds a list of army groups plus one optional separate group record, all as immutable data
 * classes with generated equality and copy.
 */
package com.app.micaihu.view.bean

/**
 * myArmyGroup may be null, so readers must handle its absence.
 */
data class ArmyList(
    val armyGroupList: List<ArmyGroup>,
    val myArmyGroup: MyArmyGroup?
) {
    /**
     * Every field is a String, including count-like ones such as member and memberLimit, so
     * numeric use needs parsing.
     */
    data class ArmyGroup(
        val addtime: String,
        val description: String,
        val gid: String,
        val gold: String,
        val icon: String,
        val level: String,
        val member: String,
        val memberLimit: String,
        val title: String,
        val tag: List<String>,
        val warZone: String
    )

    /**
     * Unlike ArmyGroup, this adds status and has no tag list.
     */
    data class MyArmyGroup(
        val addtime: String,
        val description: String,
        val gid: String,
        val gold: String,
        val icon: String,
        val level: String,
        val member: String,
        val memberLimit: String,
        val status: String,
        val title: String,
        val warZone: String
    )
}
