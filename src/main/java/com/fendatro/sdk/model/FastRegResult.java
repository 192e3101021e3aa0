package com.fendatro.sdk.model;

/**
 * 快速注册：服务端生成的账号和密码
 */
public class FastRegResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String uname;
        private String pwd;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
