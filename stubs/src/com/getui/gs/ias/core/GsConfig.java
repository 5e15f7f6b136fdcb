/*
 * Stand-in for Getui GS (analytics): accepts the settings and keeps nothing.
 */
package com.getui.gs.ias.core;

public class GsConfig {

    public static void setInstallChannel(String channel) {
    }

    public static void setDebugEnable(boolean enabled) {
    }
}
