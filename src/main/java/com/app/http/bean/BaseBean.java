/*
 * Wraps a newer-stack server answer as a code, a payload of type T and a message, with getters and
 * setters for each.
 */
package com.app.http.bean;

import java.io.Serializable;

/**
 * Desc 基本数据类型封装实体类
 */
public class BaseBean<T> implements Serializable {
    private Integer code = -1;
    private T data;
    private String msg;

    public BaseBean(Integer code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only a code of exactly 0 is success; null and the default -1 fail.
     */
    public boolean isSuccess() {
        // The null check must come first: comparing the Integer with 0 unboxes it, so a null code
        // would otherwise throw a NullPointerException.
        return code != null && code == 0;
    }
}
