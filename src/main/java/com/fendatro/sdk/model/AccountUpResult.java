package com.fendatro.sdk.model;

/**
 * This is the result for account upgrade eligibility. Only info.state is exposed.
 */
public class AccountUpResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /** 1：可以升级账号 */
        private int state;

        public int getState() {
            return state;
        }
    }
}
