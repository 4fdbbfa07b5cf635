/*
 * Gson fills code, msg and data from keys of those names; T types data, for example String for a
 * token.
 */
package com.fenritec.common.api.entry;

/**
 * The app server's answer: code 0 for success, a message, and the data.
 */
public class ResultTemplate<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
