package com.fendatro.reporter.util;

import com.fendatro.sdk.net.service.BaseService;

/**
 * 上报地址：事件上报、心跳、客服及消息中心、应用信息。
 * 默认值取自 BaseService 当前的域名，域名切换后用 Reporter.reSetUrl 重新设置。
 */
public class UrlConfig {

    private String reportUrl;
    private String heartUrl;
    private String customerAndMsgUrl;
    private String appsInfoUrl;

    public UrlConfig() {
        this("", BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",
                BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",
                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info");
    }

    private UrlConfig(String reportUrl, String heartUrl, String customerAndMsgUrl, String appsInfoUrl) {
        this.reportUrl = reportUrl;
        this.heartUrl = heartUrl;
        this.customerAndMsgUrl = customerAndMsgUrl;
        this.appsInfoUrl = appsInfoUrl;
    }

    /**
     * @param reportUrl         事件上报（为空则不上报事件）
     * @param heartUrl          心跳
     * @param customerAndMsgUrl 客服及消息中心
     * @param appsInfoUrl       应用信息
     */
    public static UrlConfig createUriConfig(String reportUrl, String heartUrl, String customerAndMsgUrl, String appsInfoUrl) {
        return new UrlConfig(reportUrl, heartUrl, customerAndMsgUrl, appsInfoUrl);
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }

    public String getCustomerAndMsgUrl() {
        return customerAndMsgUrl;
    }

    public String getAppsInfoUrl() {
        return appsInfoUrl;
    }
}
