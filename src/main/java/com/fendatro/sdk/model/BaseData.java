package com.fendatro.sdk.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{"ret":1,"msg":"...","sessionid":"...", ...}
 */
public class BaseData implements Serializable {

    private int ret;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionid() {
        return sessionid;
    }
}
