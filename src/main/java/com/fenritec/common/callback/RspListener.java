/*
 * PayModel calls one of these on the main thread for each call.
 */
package com.fenritec.common.callback;

/**
 * The answer of a server call: onComplete with the parsed body, or onFail.
 */
public interface RspListener<T> {
    void onComplete(T t);

    void onFail(Throwable t);
}
