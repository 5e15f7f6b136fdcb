/*
 * Screen for writing a question with a title, an emoji-capable content field and at most one
 * picked image. The picture button or the first menu opens the photo album. The chosen path comes
 * back through onActivityResult into selectedPath, which the delete button clears and the send
 * button passes to the presenter's uploadFile. The presenter answers through onUploadResult, which
 * shows a toast. SoftKeyboardHelper is created in initView on the root layout and decides between
 * the system keyboard and the panel for the second menu and for the back key, so it must exist
 * before either is used.
 */
package com.app.micaihu.view.home.questions.activity

import android.content.Intent
import android.view.View
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.question.list.contract.QuestionListContract
import com.app.micaihu.question.list.presenter.QuestionListPresenter
import com.app.micaihu.utils.ImageLoader
import com.app.micaihu.view.main.view.PhotoPickerStyle
import com.app.micaihu.view.main.view.keybord.SoftKeyboardHelper
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import kotlinx.android.synthetic.main.question_add_activity.*
import java.io.File

class AddQuestionActivity :
    MvpActivity<QuestionListContract.QuestionListView, QuestionListPresenter>(),
    QuestionListContract.QuestionListView {
    /**
     * 最大字节长度限制
     */
    private val maxByteLength = 2000

    private var keyboardHelper: SoftKeyboardHelper? = null

    override fun getLayoutId(): Int = R.layout.question_add_activity

    override fun initListeners() {

        ivAddPic.setOnClickListener {
            launchEasyPhotos()
        }

        menu1.setOnClickListener {
            launchEasyPhotos()
        }

        menu2.setOnClickListener {
            // Three cases: in panel mode with the panel showing, go back to the system keyboard;
            // in panel mode with the panel hidden, toggle the soft input; outside panel mode,
            // switch to the panel.
            if (keyboardHelper?.isPanelMode()!!){
                if (keyboardHelper?.isPanelVisible()!!) {
                    //系统键盘
                    keyboardHelper?.switchToKeyboard()
                } else {
                    KeyboardUtils.toggleSoftInput();
                }
            }else{
                keyboardHelper?.switchToPanel()
            }
        }

        ivDel.setOnClickListener {
            //重置图片
            selectedPath = ""
            // Hiding ivDel and restoring the placeholder drawable keeps the view in line with the
            // now empty selectedPath.
            ivDel.visibility = View.GONE
            ImageLoader.loadWithoutCache(R.drawable.posted_ic_pic_more, ivAddPic)
        }

        tvSend.setOnClickListener {
            val qTitle = etTitle.text.toString()
            if (qTitle.isEmpty()) {
                ToastUtils.showShort("请输入问题")
                return@setOnClickListener
            }
            // A request is made only when an image is picked; with an empty path nothing is sent,
            // and the title is used only for the empty check above.
            if (selectedPath.isNotEmpty()) {
                //上传图
                presenter?.uploadFile(File(selectedPath))
            }
        }

        //标题获取焦点时隐藏menu2
        etTitle.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // With the listener below, menu2 is visible only after etContent gains focus, and
                // it is hidden again when the title takes focus.
                menu2.visibility = View.GONE
            }
        }
        //内容输入框获取焦点时显示menu2
        etContent.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                menu2.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        etContent.setMaxByteLength(maxByteLength)
        // Binds the expression view to etContent so picked expressions go into that field, with
        // llMenu passed alongside and density given for sizing.
        biaoqingview.setup(
            etContent,
            llMenu, 5, R.drawable.expression_yuandian, resources.displayMetrics.density
        )

        // menu2 clicks and onBackPressed dereference this with !!, so both rely on initView having
        // run first.
        keyboardHelper = SoftKeyboardHelper(llRoot, this)
        keyboardHelper?.attach()
        //默认聚焦标题
        etTitle.requestFocus()
    }

    override fun createPresenter(): QuestionListPresenter {
        return QuestionListPresenter()
    }

    /**
     * An empty string means no image is picked; it is set from the album result, cleared by ivDel
     * and read by tvSend.
     */
    private var selectedPath: String = ""

    private fun launchEasyPhotos() {
        KeyboardUtils.hideSoftInput(this)
        // Opens the album with the camera shown, allows one photo, turns off the puzzle and clean
        // menus, and uses request code 101, which onActivityResult checks.
        EasyPhotos
            .createAlbum(this, true, PhotoPickerStyle.getImageEngine())
            .setFileProviderAuthority(ArmyConfig.fileProviderAuthority)
            .setCount(1)
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .setCameraLocation(0)
            .start(101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 must stay equal to the value passed to start in launchEasyPhotos; a result with no
        // Intent is ignored.
        if (null != data && requestCode == 101) {
            val resultPhotos: ArrayList<Photo> =
                data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)!!
            // An empty list leaves the earlier selection unchanged, and only the first photo is
            // used, which matches setCount(1).
            if (resultPhotos.isNotEmpty()) {
                val photo = resultPhotos[0]
                selectedPath = photo.path
                ImageLoader.loadWithoutCache(photo.path, ivAddPic)
                ivDel.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        //由键盘辅助类决定是否执行系统返回
        if (keyboardHelper?.canGoBack()!!) {
            super.onBackPressed()
        }
    }

    override fun onUploadResult(result: BaseBean<UploadFileResult?>?) {
        // A null result is reported as a network error.
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        } else {
            if (result.isSuccess()) {
                val data = result.getData()
                if (data != null) {
                    LogUtils.d(data.getUrl())
                }
            }
            // The server message is shown for both success and failure, and on success the
            // uploaded file's URL is only logged.
            ToastUtils.showLong(result.getMsg())
        }

    }
}
