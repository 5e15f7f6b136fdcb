/*
 * Data holder for one group's profile, with counts and amounts kept as strings.
 */
package com.app.micaihu.view.bean

data class ArmyGroupInfo(
    val addtime: String,
    val description:String,
    val gold: String,
    val honour: MutableList<ArmyDetail.Honour>,
    val icon: String,
    val id: String,
    val level: String,
    val member: String,
    val member_limit: String,
    val originator: String,
    val status: Int,
    val title: String,
    val notice: String?,
    var rankListUrl: String,
    val war_zone: String
)
