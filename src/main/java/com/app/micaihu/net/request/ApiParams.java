package com.app.micaihu.net.request;

/**
 * The same request parameters as RequestParams, under the name the task centre uses.
 */
public class ApiParams extends RequestParams {
}
