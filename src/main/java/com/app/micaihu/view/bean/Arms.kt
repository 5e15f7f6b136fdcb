/*
 * Immutable holder for a list of Button records whose fields are all non-null strings.
 */
package com.app.micaihu.view.bean

data class Arms(
    val buttonList: List<Button>
) {
    data class Button(
        val id: String,
        val logo: String,//图标
        val title: String,//标题
        val type: String,
        val desc: String,
        val url: String
    )
}
