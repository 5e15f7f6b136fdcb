/*
 * Loads, pages and refreshes question lists, passing each result to the view with an Int load type
 * alongside it.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.QuestionList
import app.mvp.MvpView

interface QuestionContract {

    interface QuestionView : MvpView {
        fun onQuestionsLoaded(video: BaseBean<QuestionList>?, loadType: Int) {}
    }

    interface QuestionPresenter {
        fun loadQuestions()
        fun loadMore()
        fun refresh()
    }
}
