package com.fendatro.sdk.model;

/**
 * 账号密码（本地保存的账号列表和 getuuid 的列表项）
 */
public class LoginInfo {

    private String u;
    private String p;
    /** 1：应用宝账号 */
    private int is_yyb;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
