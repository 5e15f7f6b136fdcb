/*
 * Holds a fixed key name and makes a new random version-4 UUID string on each call.
 */
package com.app.utils.common;

import java.util.UUID;

/**
 * 设备广告标识（OAID）；系统取不到时用本机生成的标识代替
 */
public class OaidHelper {
    public static final String KEY_OAID = "oaid";

    public static String createId() {
        return UUID.randomUUID().toString();
    }
}
