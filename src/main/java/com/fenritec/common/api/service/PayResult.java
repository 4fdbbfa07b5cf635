package com.fenritec.common.api.service;

/**
 * The billing server's answer: code 0 for success, a message, and the data.
 */
public class PayResult<T> {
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
