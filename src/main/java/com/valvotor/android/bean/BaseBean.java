package com.valvotor.android.bean;

/**
 * The back end's common answer: a status code (0 on success), a message and the data.
 */
public class BaseBean<T> {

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
