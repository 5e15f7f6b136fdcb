/*
 * Loads a paged question list and uploads a file, passing each outcome to QuestionListView.
 * refresh() and loadMore() set the refreshing flag, then call loadQuestions(), which sends page,
 * mark and lastGetTime and reports loadType 1 to 4 in its callback. Every accepted success moves
 * page on by one and stores the server's lastGetTime for the next request, so after a refresh of
 * page 1 the next loadMore asks for page 2.
 */
package com.app.micaihu.question.list.presenter

import app.rx.ResultCallback
import app.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.question.list.contract.QuestionListContract
import com.app.micaihu.utils.RequestBodyFactory
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.QuestionList
import com.app.utils.user.UserStore
import java.io.File
import java.util.HashMap

open class QuestionListPresenter : BasePresenter<QuestionListContract.QuestionListView>(),
    QuestionListContract.QuestionListPresenterApi {

    /**
     * Sent as the mark parameter on every list request; nothing here changes it from 0.
     */
    private var mark= 0
    /**
     * This is true after refresh() and false after loadMore(), and it chooses loadType 1/2 or 3/4.
     * A load-more's response is dropped when a refresh began or page moved since it was sent.
     */
    private var refreshing = true
    private var page = 1
    /**
     * Makes only the first loadQuestions() call show the loading view.
     */
    private var firstLoad = true
    /**
     * Empty until a response carries data; refresh() does not clear it, so a refresh still sends
     * the last value received.
     */
    private var lastGetTime = ""

    override fun loadMore() {
        refreshing = false
        loadQuestions()
    }

    override fun uploadFile(file: File) {
        val timestamp = System.currentTimeMillis()
        val fields = HashMap<String, String>()
        fields["type"] = "2"
        fields["uid"] = UserStore.getInstance().uid
        fields["filename"] = "filename"
        fields["timestamp"] = timestamp.toString()

        // hideLoading runs on both outcomes; on failure the view first gets a null result, then
        // the error.
        execute(
            ServiceLocator.getAppService().uploadFile(
                RequestBodyFactory.create(
                    fields,
                    file
                )
            ), object : ResultCallback<BaseBean<UploadFileResult?>>() {
                override fun onSuccess(result: BaseBean<UploadFileResult?>?) {
                    view?.hideLoading()
                    view?.onUploadResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.hideLoading()
                    view?.onUploadResult(null)
                    view?.onError(e)
                }
            }
        )
    }

    override fun loadQuestions() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }
        val params = RequestSigner.newArrayMap()
        params.put("page", page)
        params.put("type", 3)
        params.put("mark", mark)
        params.put("lastGetTime", lastGetTime)
        if (UserInforManager.getInstance().isLogin) {
            params.put("uid", UserInforManager.getInstance().userInfor.uid)
        }
        // Captured at send time so the callback can tell whether this request is still current;
        // e.g. loadMore sends page 2, refresh() then resets page to 1, and the page-2 answer is
        // dropped.
        val sentRefreshing = refreshing
        val sentPage = page
        execute(ServiceLocator.getAppService().getQuestionList(
            params
        ) , object : ResultCallback<BaseBean<QuestionList?>>() {
            override fun onSuccess(result: BaseBean<QuestionList?>?) {
                if (!sentRefreshing && (refreshing || sentPage != page)) return
                result?.data?.let {
                    lastGetTime=it.lastGetTime
                }
                view?.hideLoading()
                page++
                view?.showQuestionList(result, if (refreshing) 1 else 3)
            }

            override fun onFailed(e: Throwable?) {
                // Runs before the staleness check, so even a dropped failure hides the loading
                // view.
                view?.hideLoading()
                if (!sentRefreshing && (refreshing || sentPage != page)) return
                view?.showQuestionList(null, if (refreshing) 2 else 4)
                view?.onError(e)
            }
        })
    }

    override fun refresh() {
        page = 1
        refreshing = true
        loadQuestions()
    }
}
