package com.app.micaihu.bean.infor;

/**
 * Answer of /user/upFile: where the uploaded file now lives.
 */
public class UploadFileResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
