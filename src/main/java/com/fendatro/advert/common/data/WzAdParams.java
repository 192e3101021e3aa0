/*
 * Holds the string fields that describe one ad placement and its creative as a plain mutable bean:
 * ids, reward and video flags, tracking URLs, card text, package, video and APK file data. Values
 * come in through one of the two constructors or the setters, and go out through the matching
 * getters. Nothing here parses, validates or derives a value. Because it is Serializable and
 * Cloneable, a caller can persist it, or copy it with clone before changing fields on the copy.
 */
package com.fendatro.advert.common.data;

import java.io.Serializable;

/**
 * Every field is a String, including ones that look numeric or boolean such as hadReward and
 * videoMinShowSecond, so callers must parse them themselves; a field that is never set stays null.
 */
public class WzAdParams implements Serializable , Cloneable{

    protected String adAppid;                          // 应用id
    protected String adType;                           // 广告位类型
    protected String siteId;                    // 广告位id
    protected String codeId;
    protected String hadReward;              // 是否有奖励
    protected String videoType;              // 视频类型

    protected String id;                        // 广告活动的id
    protected String remarks;


    protected String clickUrl;	    			 // 点击监测url
    protected String checkUrl;					 // 展示监测url

    protected String cardIconUrl;				 // icon地址
    protected String cardTitle;					 // 标题
    protected String cardDescribe;					// 文案（描述)
    protected String cardButtonName;                 // 按钮名称
    protected String packagename;                    // 包名

    protected String videoUrl;

    protected String videoHash;
    /**
     * Kept as text, so a caller that compares it with a duration must parse it, and must handle a
     * null or non-numeric value itself.
     */
    protected String videoMinShowSecond;

    protected String monitorType;

    /**
     * Exposed through getSubIconUrl and setSubIconUrl, not through accessors named after this
     * underscored field.
     */
    protected String sub_icon_url;

    /**
     * Only stored and returned; no checksum is computed or compared here.
     */
    protected String apkFileMd5;

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public WzAdParams() {
    }

    /**
     * Sets only the six placement fields; id, remarks, every URL, the card text, and the video and
     * APK fields stay null until a setter or the full constructor supplies them.
     */
    public WzAdParams(final String adAppid, final String adType, final String siteId, final String codeId,
                      final String hadReward, final String videoType) {
        this.adAppid = adAppid;
        this.adType = adType;
        this.siteId = siteId;
        this.codeId = codeId;
        this.hadReward = hadReward;
        this.videoType =  videoType;
    }

    /**
     * 通过构造函数设置参数
     */
    public WzAdParams(final String adAppid, final String adType, final String siteId, final String codeId, final String id, final String remarks,
                      final String hadReward, final String videoType, final String clickUrl, final String checkUrl, final String cardIconUrl, final String cardTitle, final String cardDescribe,
                      final String cardButtonName, final String packagename, final String videoUrl, final String videoHash,
                      final String videoMinShowSecond, final String monitorType, final String sub_icon_url,final String apkFileMd5) {
        // All twenty-one arguments are Strings, and their order differs from the field declaration
        // order: id and remarks come right after codeId, before hadReward. Swapped arguments
        // therefore compile silently and land in the wrong field.
        this.adAppid = adAppid;
        this.adType = adType;
        this.siteId = siteId;
        this.codeId = codeId;
        this.id = id;
        this.remarks = remarks;
        this.hadReward = hadReward;
        this.videoType = videoType;
        this.clickUrl = clickUrl;
        this.checkUrl = checkUrl;
        this.cardIconUrl = cardIconUrl;
        this.cardTitle = cardTitle;
        this.cardDescribe = cardDescribe;
        this.cardButtonName = cardButtonName;
        this.packagename = packagename;
        this.videoUrl = videoUrl;
        this.videoHash = videoHash;
        this.videoMinShowSecond = videoMinShowSecond;
        this.monitorType = monitorType;
        this.sub_icon_url = sub_icon_url;
        this.apkFileMd5 = apkFileMd5;
    }

    public String getAdAppid() {
        return adAppid;
    }

    public void setAdAppid(final String adAppid) {
        this.adAppid = adAppid;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(final String adType) {
        this.adType = adType;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(final String siteId) {
        this.siteId = siteId;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(final String codeId) {
        this.codeId = codeId;
    }


    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(final String videoType) {
        this.videoType = videoType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public String getHadReward() {
        return hadReward;
    }

    public void setHadReward(final String hadReward) {
        this.hadReward = hadReward;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(final String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(final String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public void setCardIconUrl(final String cardIconUrl) {
        this.cardIconUrl = cardIconUrl;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(final String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescribe() {
        return cardDescribe;
    }

    public void setCardDescribe(final String cardDescribe) {
        this.cardDescribe = cardDescribe;
    }

    public String getCardButtonName() {
        return cardButtonName;
    }

    public void setCardButtonName(final String cardButtonName) {
        this.cardButtonName = cardButtonName;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(final String packagename) {
        this.packagename = packagename;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(final String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoHash() {
        return videoHash;
    }

    public void setVideoHash(final String videoHash) {
        this.videoHash = videoHash;
    }

    public String getVideoMinShowSecond() {
        return videoMinShowSecond;
    }

    public void setVideoMinShowSecond(final String videoMinShowSecond) {
        this.videoMinShowSecond = videoMinShowSecond;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(final String monitor_type) {
        this.monitorType = monitor_type;
    }

    public String getSubIconUrl() {
        return sub_icon_url;
    }

    public void setSubIconUrl(final String sub_icon_url) {
        this.sub_icon_url = sub_icon_url;
    }

    public String getApkFileMd5() {
        return apkFileMd5;
    }

    public void setApkFileMd5(String apkFileMd5) {
        this.apkFileMd5 = apkFileMd5;
    }

    /**
     * Object.clone makes a shallow field-by-field copy; since every field of this class is an
     * immutable String, reassigning a field on the copy does not affect the original. The class
     * implements Cloneable, so Object.clone does not throw the declared CloneNotSupportedException
     * here, but callers must still catch or declare it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
