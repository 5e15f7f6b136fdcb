package com.app.micaihu.question.list.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.view.bean.QuestionList
import java.io.File

interface QuestionListContract {
    interface QuestionListView :MvpView {
        /**
         * loadType is 1 or 2 for a refresh that succeeded or failed, 3 or 4 for a load-more;
         * response is null when the request failed.
         */
        fun showQuestionList(response: BaseBean<QuestionList?>?, loadType: Int) {}
        /**
         * Receives null when the upload failed.
         */
        fun onUploadResult(result: BaseBean<UploadFileResult?>?) {}
    }

    interface QuestionListPresenterApi {
        /*刷新*/
        fun refresh()

        /*加载更多*/
        fun loadMore()

        /*上传文件*/
        fun uploadFile(file: File)

        /**
         * 获取问答列表数据
         */
        fun loadQuestions()

    }
}
