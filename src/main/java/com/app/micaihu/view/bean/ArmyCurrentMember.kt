/*
 * Holds an ArmyMember.Member list beside two strings and an Int, totleNum.
 */
package com.app.micaihu.view.bean

data class ArmyCurrentMember(
    val currentLevel: String,
    val currentNum: String,
    val memberList: List<ArmyMember.Member>,
    val totleNum: Int
)
