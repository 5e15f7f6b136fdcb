/*
 * An icon entry whose select flag can change while the icon stays fixed.
 */
package com.app.micaihu.view.bean

data class ArmyIcon(
    val icon: String,
    var select:Boolean
)
