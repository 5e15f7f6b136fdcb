/*
 * Forwards analytics events to MobclickAgent with the application context from Utils.getApp(), so
 * callers need no Context. Only the two onEvent methods do the work: a string label goes to
 * onEvent and a parameter map goes to onEventObject. Every other method is an alias of one of
 * them.
 */
package com.app.micaihu.utils

import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent

/**
 * Sends the app's analytics events to UMeng, with a label or with parameters.
 */
object EventTracker {

    @JvmStatic
    fun onEvent(eventId: String, label: String) {
        MobclickAgent.onEvent(Utils.getApp(), eventId, label)
    }

    @JvmStatic
    fun onEvent(eventId: String, params: Map<String, Any>) {
        MobclickAgent.onEventObject(Utils.getApp(), eventId, params)
    }

    @JvmStatic
    fun track(eventId: String, label: String) = onEvent(eventId, label)

    @JvmStatic
    fun track(eventId: String, params: Map<String, Any>) = onEvent(eventId, params)

    @JvmStatic
    fun trackEvent(eventId: String, label: String) = onEvent(eventId, label)

    @JvmStatic
    fun trackEvent(eventId: String, params: Map<String, Any>) = onEvent(eventId, params)

    @JvmStatic
    fun onEventWithParam(eventId: String, params: Map<String, Any>) = onEvent(eventId, params)

    @JvmStatic
    fun trackEventWithParam(eventId: String, params: Map<String, Any>) = onEvent(eventId, params)
}
