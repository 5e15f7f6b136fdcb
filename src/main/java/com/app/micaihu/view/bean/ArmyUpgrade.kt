/*
 * Pairs a level text with a description; both stay fixed after construction.
 */
package com.app.micaihu.view.bean

data class ArmyUpgrade(val levelStr: String, val desc: String)
