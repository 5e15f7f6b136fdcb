package app.ui.utils.file

/**
 * 文件名工具
 */
object FileNameUtils {

    /**
     * The file name at the end of a url or path, without its query; without [withSuffix] also
     * without its extension. Null for an empty url.
     */
    @JvmStatic
    fun getFileName(url: String?, withSuffix: Boolean): String? {
        if (url.isNullOrEmpty()) return null
        val name = url.substringBefore('?').substringAfterLast('/')
        return if (withSuffix) name else name.substringBeforeLast('.')
    }
}
