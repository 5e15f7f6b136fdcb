package com.app.utils.common.install

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.app.micaihu.configure.ArmyConfig
import java.io.File

/**
 * 安装下载的应用，以及在目录里新建文件
 */
object ApkInstaller {

    /** Opens the system installer on an apk. */
    @JvmStatic
    fun install(file: File, context: Context) {
        val uri = FileProvider.getUriForFile(context, ArmyConfig.fileProviderAuthority, file)
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /** A new file in [dir], named after the current time. */
    @JvmStatic
    fun createFile(dir: String) = File(dir, "${System.currentTimeMillis()}.jpg")
}
