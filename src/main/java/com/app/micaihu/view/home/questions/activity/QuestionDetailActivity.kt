/*
 * Reads the question id from its extras and shows a fixed detail layout.
 */
package com.app.micaihu.view.home.questions.activity

import android.os.Bundle
import app.ui.base.AppActivity
import com.app.micaihu.R

/**
 * A question, named by the `parameter1` extra.
 */
class QuestionDetailActivity : AppActivity() {
    var questionId: String = ""
        private set

    override fun getLayoutId() = R.layout.plain_detail_activity

    override fun handleExtras(extras: Bundle) {
        // A missing extra leaves questionId empty rather than null.
        questionId = extras.getString("parameter1") ?: ""
    }
}
