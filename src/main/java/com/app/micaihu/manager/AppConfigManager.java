/*
 * Wraps the application's private "app_config" SharedPreferences in a lazily made singleton. Each
 * getter returns the stored value or the given default. Each putter saves one key with apply,
 * which updates memory at once and writes to disk in the background, so a following get already
 * sees the new value.
 */
package com.app.micaihu.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.micaihu.app.AppApplication;

/**
 * The app's stored settings (one SharedPreferences file).
 */
public class AppConfigManager {
    private static AppConfigManager instance;
    private final SharedPreferences prefs;

    private AppConfigManager(Context context) {
        prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager(AppApplication.getInstance());
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * Returns the same object as getPreferences.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
