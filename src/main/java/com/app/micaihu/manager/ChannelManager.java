/*
 * Builds the home screen's channel lists locally, as a new list on every call: two channels by
 * default and four for the local set.
 */
package com.app.micaihu.manager;

import com.app.micaihu.bean.config.Channel;
import com.app.micaihu.configure.ArmyConfig.ContentTypeFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道的本地列表：审核模式下的默认频道，以及取不到服务器频道时用的频道
 */
public class ChannelManager {

    public static List<Channel> getDefaultChannels() {
        List<Channel> channels = new ArrayList<>();
        channels.add(new Channel(ContentTypeFlags.isFocusNews, "要闻", "1"));
        channels.add(new Channel(ContentTypeFlags.isVideo, "视频", "2"));
        return channels;
    }

    public static List<Channel> getLocalChannels() {
        // Starts from a fresh default list, so appending here leaves getDefaultChannels' result
        // untouched; the channel ids run in order from 1 to 4.
        List<Channel> channels = getDefaultChannels();
        channels.add(new Channel(ContentTypeFlags.isExclusives, "原创", "3"));
        channels.add(new Channel(ContentTypeFlags.isQuestion, "问答", "4"));
        return channels;
    }
}
