/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which no registry serves. Sharing hands
 * the text and link to the platform's app, which is a host program this stand-in does not
 * rebuild: open() sends them to the first listed platform that is installed, or reports an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text = "";
    private UMWeb web;
    private SHARE_MEDIA[] platforms = {};
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * No share board is shown: the first installed listed platform is used at once, while UMeng's
     * open() shows a board of the listed platforms to pick from.
     */
    public void open() {
        for (SHARE_MEDIA platform : platforms) {
            if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
                continue;
            }
            listener.onStart(platform);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getPackageName())
                    .putExtra(Intent.EXTRA_TEXT, text + (web == null ? "" : " " + web.getUrl()));
            try {
                activity.startActivity(intent);
                listener.onResult(platform);
            } catch (ActivityNotFoundException e) {
                listener.onError(platform, e);
            }
            return;
        }
        listener.onError(platforms.length > 0 ? platforms[0] : null, new IllegalStateException("no platform installed"));
    }
}
