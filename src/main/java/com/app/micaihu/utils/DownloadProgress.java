/*
 * A concurrent map, so several download threads can write it at once.
 */
package com.app.micaihu.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载进度：按通知 id（游戏 id）记下每个下载完成的百分比，100 即下载完成。
 */
public class DownloadProgress {
    public static final Map<String, Integer> progressMap = new ConcurrentHashMap<>();
}
