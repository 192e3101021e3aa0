package com.fendatro.sdk.model;

/**
 * 礼包信息
 */
public class GiftDatas {

    private String img;
    private String name;
    /** 剩余数量 */
    private String num;
    /** 有效期 */
    private String e_date;
    private String content;
    /** 使用方法 */
    private String usage;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    public String getContent() {
        return content;
    }

    public String getUsage() {
        return usage;
    }
}
