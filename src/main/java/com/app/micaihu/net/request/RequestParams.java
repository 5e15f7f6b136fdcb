package com.app.micaihu.net.request;

import com.app.micaihu.share.ParamsMap;

/**
 * 旧网络请求的参数（表单字段），与 Retrofit 请求的 ParamsMap 相同
 */
public class RequestParams extends ParamsMap {
}
