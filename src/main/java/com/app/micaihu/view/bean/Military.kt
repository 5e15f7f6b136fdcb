/*
 * Holds an id, name and Int icon; only check is mutable, defaulting to false.
 */
package com.app.micaihu.view.bean

data class Military(val id: Int, val name: String, val icon: Int,var check: Boolean = false)
