/*
 * Puts FeedbackAPI's feedback fragment into the flFeedback container when the view is set up;
 * replace leaves only that one fragment there.
 */
package com.app.micaihu.view.set

import app.ui.base.AppActivity
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.app.micaihu.R

/**
 * 意见反馈：阿里反馈的页面
 */
class AliFeedBackActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_ali_feedback

    override fun initView() {
        supportFragmentManager.beginTransaction().replace(R.id.flFeedback, FeedbackAPI.getFeedbackFragment()).commit()
    }
}
