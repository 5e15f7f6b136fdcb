package com.app.micaihu.custom.components.downandupload;

/**
 * Download settings and state.
 */
public class DownloadConfig {
    /** The host the older HTTP stack sends relative requests to. */
    public static String host = "http://api.service.example";
}
