/*
 * Code and message constants for the ad-still-being-fetched case.
 */
package com.fendatro.advert.common.code;

public class ErrorCode {


    /**
     * 广告正在获取中
     */
    public static final int GETTING_AD_CODE = 10001;



   public static final String GETTING_AD_MESSAGE = "广告正在获取中,请等待或重新点击";
}
