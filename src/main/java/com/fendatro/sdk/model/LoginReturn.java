/*
 * Holds a login response as plain getters and setters over BaseData: an untyped list plus an info
 * object whose nested FcmInfo carries two more int values. Nothing here checks or converts values.
 * When used as the T of Callback, Callback.onAfter fills it from the response JSON and passes it
 * to onNext only when its ret is 1.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class LoginReturn extends BaseData {

    /**
     * Declared as List<?>, so readers get no element type and must cast each item themselves.
     */
    private List<?> lists;
    private LoginReturnInfo info;

    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public LoginReturnInfo getInfo() {
        return info;
    }

    public void setInfo(LoginReturnInfo info) {
        this.info = info;
    }

    /**
     * Extends AuthenMsg, so instances also carry whatever fields that class defines alongside the
     * ones declared here.
     */
    public static class LoginReturnInfo extends AuthenMsg {
        private String uname;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        private String p;
        /**
         * These int fields are 0 when never set, so 0 cannot be told apart from an absent value.
         */
        private int bindPhone;
        private int fcm;
        private int adult;
        private int cp_login_callback_type;
        /**
         * Stays null unless set, so callers reading its values must check it first.
         */
        private FcmInfo ys_wz_0001;

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public FcmInfo getYs_wz_0001() {
            return ys_wz_0001;
        }

        public void setYs_wz_0001(FcmInfo ys_wz_0001) {
            this.ys_wz_0001 = ys_wz_0001;
        }

        public int getCp_login_callback_type() {
            return cp_login_callback_type;
        }

        public void setCp_login_callback_type(int cp_login_callback_type) {
            this.cp_login_callback_type = cp_login_callback_type;
        }

        public static class FcmInfo {
            private int login;
            private int ys_wz_0002;

            public int getLogin() {
                return login;
            }

            public void setLogin(int login) {
                this.login = login;
            }

            public int getYs_wz_0002() {
                return ys_wz_0002;
            }

            public void setYs_wz_0002(int ys_wz_0002) {
                this.ys_wz_0002 = ys_wz_0002;
            }
        }

    }


}
