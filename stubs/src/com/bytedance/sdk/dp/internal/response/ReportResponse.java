/*
 * Stand-in for the content SDK's report answer: how many videos the server took.
 */
package com.bytedance.sdk.dp.internal.response;

public class ReportResponse {
    private int count;
}
