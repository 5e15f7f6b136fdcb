/*
 * Plain data holders for one date and the news items under it, each carrying article identifiers,
 * summary, timing, title and type strings.
 */
package com.app.micaihu.view.bean

data class TopNewsGroup(
    val date: String,
    val news: List<TopNewsChild>
) {
    data class TopNewsChild(
        val articleDate: String,
        val articleId: String,
        val articleSummary: String,
        val articleTime: String,
        val articleTitle: String,
        val articleType: String
    )
}
