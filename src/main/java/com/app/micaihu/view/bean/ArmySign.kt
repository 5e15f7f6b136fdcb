/*
 * Groups two integer values with a description text, all read-only after construction.
 */
package com.app.micaihu.view.bean

data class ArmySign(val joinDays: Int, val gold: Int, val desc: String)
