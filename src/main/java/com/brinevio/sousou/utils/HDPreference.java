/*
 * Reads and writes strings in a private SharedPreferences file named hd_preference. The file is
 * opened from the app context on every call.
 */
package com.brinevio.sousou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * 本地保存的字符串，键为 LoginTag.X.name()。
 */
public class HDPreference {

    private static SharedPreferences getPreferences() {
        return Utils.getApp().getSharedPreferences("hd_preference", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key never written, never null.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void setString(String key, String value) {
        // apply writes to disk in the background, so the value is readable at once but can be lost
        // if the process dies before the write.
        getPreferences().edit().putString(key, value).apply();
    }
}
