/*
 * Holds shared constants and the two server hosts; each host is read from the default preferences
 * on every call, so a stored value takes effect at the next call and removing it restores the
 * default.
 */
package com.fenritec.common.constants;

import com.fenritec.common.utils.SPUtils;

public class Constant {
    /**
     * The page a share links to.
     */
    public static final String SHARE_URL = "https://read.example/share";

    /**
     * Settings: where the app server (accounts, orders, spelling audio) and the chapter content
     * server are. Each defaults to the public host.
     */
    public static final String KEY_SERVER_HOST = "server_host";
    public static final String KEY_CONTENT_HOST = "content_host";

    public static String serverHost() {
        return SPUtils.getInstance().getString(KEY_SERVER_HOST, "https://read.example");
    }

    public static String contentHost() {
        return SPUtils.getInstance().getString(KEY_CONTENT_HOST, "https://read.school-app.example");
    }
}
