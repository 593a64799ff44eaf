/*
 * Gson fills success from "state" and message from "error". A reply without "state" reads as not
 * successful, and data stays null when it is absent.
 */
package com.fenralia.app.quanzi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子接口的通用返回：{"state": true, "data": ...}
 */
public class BaseDataBean<T> {
    @SerializedName("state")
    private boolean success;
    @SerializedName("error")
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
