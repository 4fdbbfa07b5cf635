/*
 * Passes each line to android.util.Log with the given tag; the three-argument e also logs the
 * throwable's stack trace.
 */
package com.fenritec.common.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class ZDLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
