/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which no registry serves: an image
 * resource to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
