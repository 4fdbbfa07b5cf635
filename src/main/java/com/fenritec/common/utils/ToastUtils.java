package com.fenritec.common.utils;

import android.widget.Toast;

import com.fenritec.common.base.BaseApplication;

public class ToastUtils {
    /**
     * Uses the application context, so it needs no activity but does need Application.onCreate to
     * have run.
     */
    public static void showLong(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
