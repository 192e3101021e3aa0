package com.fendatro.sdk.model;

import java.util.List;

/**
 * 礼包列表（游戏礼包 gift_list / 号码箱 gift_mine），号码箱的礼包带已领取的 code
 */
public class GiftListResult extends BaseData {
    private List<Gift> info;

    public List<Gift> getInfo() {
        return info;
    }

    public static class Gift extends GiftDatas {
        private String id;
        private String code;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }
    }
}
