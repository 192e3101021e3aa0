package com.fendatro.basecommonlibrary.model;

/**
 * 账号已读到的消息 max_id
 */
public class MaxIdAccount {

    private String account;
    private MaxIdWraper maxIdWraper;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public MaxIdWraper getMaxIdWraper() {
        return maxIdWraper;
    }

    public void setMaxIdWraper(MaxIdWraper maxIdWraper) {
        this.maxIdWraper = maxIdWraper;
    }

    public static class MaxIdWraper {

        private String max_id;
        /** 是否有未读消息 */
        private boolean unRead;

        public MaxIdWraper(String max_id, boolean unRead) {
            this.max_id = max_id;
            this.unRead = unRead;
        }

        public String getMax_id() {
            return max_id;
        }

        public boolean isUnRead() {
            return unRead;
        }
    }
}
