/*
 * Holds one message as data; status alone is a var, so it can change after construction, and
 * armyInfo may be null.
 */
package com.app.micaihu.view.bean

data class ArmyMessage(
    val armyInfo: ArmyInfo?, val datetime: String,
    val from_uid: String,
    val gid: Int, val msg: String, val rankIcon: String, val rankName: String,
    val avatar: String, val nickname: String, var status: Int, val to_uid: String,
    val ts: Int, val type: Int
) {

    /**
     * Counts such as gold, member and member_limit are kept as strings, not numbers.
     */
    data class ArmyInfo(
        val addtime: String, val description: String, val gold: String,
        val honour: List<Honour>, val icon: String, val id: String, val level: String,
        val member: String, val member_limit: String, val originator: String,
        val status: String, val title: String, val war_zone: String
    )

    data class Honour(val icon: String, val name: String)
}
