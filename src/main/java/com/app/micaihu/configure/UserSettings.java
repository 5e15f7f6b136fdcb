package com.app.micaihu.configure;

/**
 * 用户设置，启动时从本地读取
 */
public class UserSettings {
    /** 正文字号档位 */
    public static int textSize;
    /** 仅 Wi-Fi（省流量）模式 */
    public static boolean isWifi;
    /** 视频自动播放 */
    public static boolean autoPlay;
}
