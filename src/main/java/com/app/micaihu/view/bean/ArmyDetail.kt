/*
 * Immutable value classes hold one group's detail: group info, members, an integer status code for
 * the user, an upgrade flag and level descriptions. The nested classes cover members, honours and
 * level data, and every reference field that is nullable must be null-checked by callers.
 */
package com.app.micaihu.view.bean

data class ArmyDetail(

    val armyGroupInfo:ArmyGroupInfo?,

    val memberList:List<Member>?,

    val userArmyGroupStatus:Int,

    val armyGroupUpgradeStatus : Boolean,

    val levelDesc : LevelDesc?
){
    data class Member(
        val avatar:String,
        val uid:String
    )

    /**
     * Condition and Current each carry memberStatus and goldStatus flags, but Next has neither, so
     * status can only be read for the requirements and the current level.
     */
    data class LevelDesc(
        val condition: Condition?,
        val current: Current?,
        val lelveH5: String,
        val next: Next?
    ) {
        data class Condition(
            val auth: String,
            val consumeGold: String,
            val goldStatus: Boolean,
            val memberLimit: String,
            val memberStatus: Boolean
        )

        data class Current(
            val auth: String,
            val memberLimit: String,
            val memberStatus: Boolean,
            val name: String,
            val signInGold: String,
            val goldStatus: Boolean
        )

        data class Next(
            val auth: String,
            val memberLimit: String,
            val name: String,
            val signInGold: String
        )
    }

    data class Honour(
        val icon:String,
        val name:String
    )

}
