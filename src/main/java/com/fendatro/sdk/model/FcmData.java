package com.fendatro.sdk.model;

/**
 * 实名认证(setFcm)结果
 */
public class FcmData extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends AuthenMsg {

        /** 是否成年 */
        private int adult;
        private int age;

        public int getAdult() {
            return adult;
        }

        public int getAge() {
            return age;
        }
    }
}
