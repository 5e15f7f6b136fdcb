package com.app.micaihu.bean.config

/**
 * The app's settings from the server.
 */
class AppControl {

    /** Rewards of the daily tasks (PrefKeys.mission): gold and score for logging in, gold and 军功 for a comment and a share. */
    class Mission(
        val login_gold: String?, val login_score: String?,
        val comment_gold: String?, val comment_currency: String?,
        val share_gold: String?, val share_currency: String?
    )
}
