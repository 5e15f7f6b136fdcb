/*
 * Combines sign-in with a paged question list: loadSign takes the army gid, signIn takes no
 * arguments, and results reach the view through no-op default callbacks.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.QuestionList
import app.mvp.MvpView

interface SignContract {

    interface SignView : MvpView {
        fun onSignResult(result: BaseBean<ArmySign>?) {}
        fun onQuestionsLoaded(result: BaseBean<QuestionList>?, loadType: Int) {}
    }

    interface SignPresenter {
        fun loadSign(gid: String)
        fun refresh()
        fun loadQuestions()
        fun signIn()
    }
}
