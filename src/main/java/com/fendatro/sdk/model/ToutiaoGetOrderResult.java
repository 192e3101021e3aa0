package com.fendatro.sdk.model;

/**
 * 头条上报校验结果：report 为 1 才上报，money 为上报金额
 */
public class ToutiaoGetOrderResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private int report;
        private int money;

        public int getReport() {
            return report;
        }

        public int getMoney() {
            return money;
        }
    }
}
