/*
 * Groups ad status constants into static nested holder classes: string event codes for ad
 * lifecycle stages, a string success flag, and int plus string identifiers for custom and
 * simulator errors. Callers reach them through the nested name, such as Status.AdShowCode.AD_SHOW.
 */
package com.fendatro.advert.common.code;

public class Status {

    /**
     * Codes are strings, not ints, and the values skip 10006 and 10013, so code must not assume a
     * contiguous range.
     */
    public static class AdShowCode {
        /**
         * 广告加载成功
         */
        public static final String AD_LOAD_SUCCESS = "10001";
        /**
         * 广告加载失败
         */
        public static final String AD_LOAD_FAIL = "10002";
        /**
         * 广告展示
         */
        public static final String  AD_SHOW = "10003";

        /**
         * 广告展示失败
         */
        public static final String AD_SHOW_FAIL = "10004";

        /**
         * 广告展示关闭
         */
        public static final String AD_SHOW_CLOSE = "10005";

        /**
         * 广告点击
         */
        public static final String AD_CLICK = "10007";

        /**
         * 广告播放
         */

        public static final String AD_PLAY = "10008";
        /**
         * 广告异常错误
         */
        public static final String AD_PLAY_ERROR = "10009";
        /**
         * 广告下载成功
         */
        public static final String AD_DOWNLOAD_SUCCESS = "10010";
        /**
         * 广告下载失败
         */
        public static final String AD_DOWNLOAD_FAIL = "10011";
        /**
         * 广告保存失败
         */
        public static final String AD_SAVA_AD_FAIL = "10012";

        /*
        广告倒计时结束
         */
        public static final String AD_COUNT_FINISH = "10014";

        /*
        广告播放完成
         */
        public static final String AD_PLAY_FINISH = "10015";


    }

    /**
     * Result flag held as text, "1" for success and "0" for failure.
     */
    public static class AdShowResult {
        public static final String FAIL = "0";
        public static final String SUCCESS = "1";
    }


    /**
     * Each message constant's value equals its own name.
     */
    public static class ErrorMsg{

         public static final String CUSTOMIZE_ERROR_MSG = "CUSTOMIZE_ERROR_MSG";


         public static final String SIMULATOR_NOT_SUPPORT = "SIMULATOR_NOT_SUPPORT";


    }


    /**
     * Shares its simple name with com.fendatro.advert.common.code.ErrorCode, so a file importing
     * both must qualify one of them.
     */
    public static class ErrorCode{

        public static final int CUSTOMIZE_ERROR_CODE = 100000;

        public static final int SIMULATOR_NOT_SUPPORT = 100001;

    }

}
