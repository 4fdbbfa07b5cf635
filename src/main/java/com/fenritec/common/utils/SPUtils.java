/*
 * Every getInstance call builds a new wrapper around the named file through BaseApplication's
 * context, so none may run before Application.onCreate. Writes use apply: the value is readable at
 * once and reaches disk later. The no-argument getInstance and the grade helpers all share the
 * file spUtils with the token, the policy flag and the hosts.
 */
package com.fenritec.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenritec.common.base.BaseApplication;

import java.util.Map;

/**
 * SharedPreferences by file name (the framework keeps one per file). Without a default, getString answers
 * null, getInt -1 and getBoolean false for a missing key.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = BaseApplication.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * The spelling progress of the book whose word file is bookKey: the number of games passed.
     */
    public int getgradeInt(String bookKey) {
        // Defaults to 0 rather than getInt's -1, so a book never played reads as no games passed.
        return getInt(bookKey, 0);
    }

    public void putgrade(String bookKey, int value) {
        put(bookKey, value);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // On the default file this clears every stored setting at once: token, policy flag, hosts,
        // grade choice and all progress.
        sp.edit().clear().apply();
    }
}
