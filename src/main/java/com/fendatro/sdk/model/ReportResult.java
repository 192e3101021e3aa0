package com.fendatro.sdk.model;

/**
 * 上报结果：success 为 1 表示成功
 */
public class ReportResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private int success;

        public int getSuccess() {
            return success;
        }
    }
}
