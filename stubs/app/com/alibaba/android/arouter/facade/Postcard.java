/*
 * Stand-in for ARouter (com.alibaba.android.arouter): a route with its extras. navigation()
 * starts the manifest's activity whose @Route carries the path; a path no activity carries
 * opens nothing, as with the real package.
 */
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenritec.common.base.BaseApplication;

public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    /**
     * Only activities listed in the manifest are matched, so a path routed to a fragment or
     * provider gives null here, unlike ARouter, which returns that instance.
     */
    public Object navigation() {
        Context context = BaseApplication.getContext();
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities) {
                Route route = Class.forName(activity.name).getAnnotation(Route.class);
                if (route != null && route.path().equals(path)) {
                    context.startActivity(new Intent().setClassName(context, activity.name)
                            .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return null;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.e("ARouter", "route " + path, e);
        }
        Log.w("ARouter", "There is no route match the path [" + path + "]");
        return null;
    }
}
