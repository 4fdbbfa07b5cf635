/*
 * Stores the application context in a static field in onCreate, before any activity starts, so the
 * static helpers can use it; getContext returns null before then.
 */
package com.fenritec.common.base;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app's Application: keeps the context for the helpers that have none of their own and sets
 * up the download library.
 */
public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FileDownloader.setupOnApplicationOnCreate(this);
    }
}
