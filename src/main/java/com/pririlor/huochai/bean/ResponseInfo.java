/*
 * The {code, msg, data} reply read by the group management page (code 0 = success); data is the
 * payload's JSON text, parsed again by the caller.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class ResponseInfo implements Serializable {

    private int code = -1;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
