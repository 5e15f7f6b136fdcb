/*
 * Stand-in for the content SDK's news widget listener (the app overrides none of its callbacks).
 */
package com.bytedance.sdk.dp;

public interface IDPNewsListener {
}
