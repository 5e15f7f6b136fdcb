package com.app.micaihu.utils;

import com.app.micaihu.net.request.ApiParams;

/**
 * Signs ApiParams the way RequestSigner signs every request.
 */
public class ParamsSigner {

    public static void sign(ApiParams params) {
        RequestSigner.sign(params);
    }
}
