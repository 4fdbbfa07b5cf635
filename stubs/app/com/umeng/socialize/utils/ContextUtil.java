/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which no registry serves: the app's
 * package name.
 */
package com.umeng.socialize.utils;

import com.fenritec.common.base.BaseApplication;

public class ContextUtil {
    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }
}
