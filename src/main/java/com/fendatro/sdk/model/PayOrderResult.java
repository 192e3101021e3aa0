package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单(get_oi)结果
 */
public class PayOrderResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends AuthenMsg {

        /** 订单号 */
        private String oi;
        private String ntfUrl;
        /** 可用支付方式 */
        private List<String> data_options;
        private DiscountBean discount;

        public String getOi() {
            return oi;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public List<String> getData_options() {
            return data_options;
        }

        public DiscountBean getDiscount() {
            return discount;
        }
    }

    public static class DiscountBean implements Serializable {

        /** 1：有折扣 */
        private int has_discount;
        private String discount_label;
        private String after_discount_money;

        public int getHas_discount() {
            return has_discount;
        }

        public String getDiscount_label() {
            return discount_label;
        }

        public String getAfter_discount_money() {
            return after_discount_money;
        }
    }
}
