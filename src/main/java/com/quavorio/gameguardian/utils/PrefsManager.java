/*
 * Process-wide singleton that reads and writes ints and booleans in the default shared
 * preferences. Every write is committed with apply, which saves to disk in the background.
 */
package com.quavorio.gameguardian.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

    private static PrefsManager instance;

    private SharedPreferences prefs;
    /**
     * One editor is kept and reused for every put, instead of a new one per write.
     */
    private SharedPreferences.Editor editor;

    private PrefsManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        editor = prefs.edit();
        editor.apply();
    }

    public static PrefsManager getInstance() {
        return getInstance(AppInstance.getInstance());
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null)
            instance = new PrefsManager(context);
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

}
