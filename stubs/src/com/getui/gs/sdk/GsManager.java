/*
 * Stand-in for Getui GS (analytics): accepts the calls and keeps nothing.
 */
package com.getui.gs.sdk;

import android.content.Context;

public class GsManager {
    private static final GsManager instance = new GsManager();

    public static GsManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
