/*
 * Stand-in for ARouter (com.alibaba.android.arouter). The real package finds its routes in the
 * installed APK's dex files, which the Robolectric host has none of: this one reads the route of
 * each activity of the manifest from this annotation.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /**
     * ARouter's Route also declares group, name, extras and priority; only path exists here.
     */
    String path();
}
