/*
 * Immutable value holding a grade's level, permission number and name.
 */
package com.app.micaihu.view.bean

data class ArmyGrade(
    val level: String,
    val permission: Int,
    val name: String
)
