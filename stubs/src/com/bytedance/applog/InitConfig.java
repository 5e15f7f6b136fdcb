/*
 * Stand-in for ByteDance AppLog (analytics): its init settings.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * In this stub, each of these setters ignores its argument, unlike AppLog's InitConfig, which
     * keeps the setting for init to use.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setAutoTrackEnabled(boolean enabled) {
    }

    public void setLogEnable(boolean enabled) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
