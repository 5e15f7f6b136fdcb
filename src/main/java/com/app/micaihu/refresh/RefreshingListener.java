package com.app.micaihu.refresh;

/**
 * The home screen as the channel tabs see it: asked to refresh, and told when a tab's refresh has
 * ended (whether it succeeded or failed) so its spinning icon stops.
 */
public interface RefreshingListener {
    void onRefreshNeeded();

    void stopRefreshAnimation();
}
