/*
 * Stand-in for ARouter (com.alibaba.android.arouter): see facade/annotation/Route.
 */
package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * getInstance needs no init call here, unlike ARouter, which throws when ARouter.init was not
 * called first.
 */
public class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }
}
