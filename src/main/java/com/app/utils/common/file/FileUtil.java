/*
 * Deletes a file, or a folder depth first with its children before the folder itself, ignoring
 * each delete's result.
 */
package com.app.utils.common.file;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件，或删除文件夹及其中的全部内容
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
