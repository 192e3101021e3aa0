/*
 * Data class for one floor site entry, holding ad app id, type, ids, code id, remarks, video type,
 * reward flag and a nested AttrDTO of card and video display details. Field names are snake_case
 * while accessors are camelCase, so any mapping that binds by field name sees the snake_case
 * names, and renaming a field changes that mapping. InitBean.InfoDTO.FloorSiteListDTO extends this
 * class unchanged, so its instances carry exactly these fields.
 */
package com.fendatro.advert.common.data;

public class FloorSiteListFahter {

    /**
     * Every value is a String, including ones named as flags or types, and stays null until set,
     * so readers must null-check and parse it themselves.
     */
    private String ad_appid;
    private String ad_type;
    private String id;
    private String site_id;
    private String code_id;
    private String remarks;
    private String video_type;
    private String had_reward;
    /**
     * Nested display attributes; null unless set, so callers of getAttr must check before reading
     * them.
     */
    private AttrDTO attr;

    public String getAdAppid() {
        return ad_appid;
    }

    public void setAdAppid(String adAppid) {
        this.ad_appid = adAppid;
    }

    public String getAdType() {
        return ad_type;
    }

    public void setAdType(String adType) {
        this.ad_type = adType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSiteId() {
        return site_id;
    }

    public void setSiteId(String siteId) {
        this.site_id = siteId;
    }

    public String getCodeId() {
        return code_id;
    }

    public void setCodeId(String codeId) {
        this.code_id = codeId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVideoType() {
        return video_type;
    }

    public void setVideoType(String videoType) {
        this.video_type = videoType;
    }

    /**
     * Reward flag kept as raw text; this class never interprets it, so its true and false values
     * depend on the caller.
     */
    public String getHadReward() {
        return had_reward;
    }

    public void setHadReward(String hadReward) {
        this.had_reward = hadReward;
    }

    public AttrDTO getAttr() {
        return attr;
    }

    public void setAttr(AttrDTO attr) {
        this.attr = attr;
    }

    /**
     * Static nested, so it can be built without an outer instance; it holds card text, icon,
     * click, check and video URLs plus a package name, all as strings with no validation.
     */
    public static class AttrDTO {

        private String card_button_name;
        private String click_url;
        private String video_url;
        /**
         * Stored exactly as given; nothing here compares it against the file at video_url.
         */
        private String video_hash;
        /**
         * A duration held as a string, so a caller needing a number must convert it and handle
         * null or non-numeric text.
         */
        private String video_min_show_second;
        private String monitor_type;
        private String  check_url;
        private String  package_name;
        private String card_icon_url;
        private String sub_icon_url;
        private String card_describe;
        private  String card_title;
        /**
         * Like the other fields it is a plain string, null until set, with no format check on the
         * URL.
         */
        private String md5_check_url;

        /**
         * These accessors take parameters named after the snake_case fields they set, while the
         * outer class's setters use camelCase parameters.
         */
        public String getMd5CheckUrl() {
            return md5_check_url;
        }

        public void setMd5CheckUrl(String md5_check_url) {
            this.md5_check_url = md5_check_url;
        }

        public String getClickUrl() {
            return click_url;
        }

        public void setClickUrl(String click_url) {
            this.click_url = click_url;
        }

        public String getCheckUrl() {
            return check_url;
        }

        public void setCheckUrl(String check_url) {
            this.check_url = check_url;
        }

        public String getCardIconUrl() {
            return card_icon_url;
        }

        public void setCardIconUrl(String card_icon_url) {
            this.card_icon_url = card_icon_url;
        }

        public String getCardTitle() {
            return card_title;
        }

        public void setCardTitle(String card_title) {
            this.card_title = card_title;
        }

        public String getCardDescribe() {
            return card_describe;
        }

        public void setCardDescribe(String card_describe) {
            this.card_describe = card_describe;
        }

        public String getCardButtonName() {
            return card_button_name;
        }

        public void setCardButtonName(String card_button_name) {
            this.card_button_name = card_button_name;
        }

        /**
         * Package name stored as text with no format check.
         */
        public String getPackageName() {
            return package_name;
        }

        public void setPackageName(String package_name) {
            this.package_name = package_name;
        }



        public String getVideoUrl() {
            return video_url;
        }

        public void setVideoUrl(String video_url) {
            this.video_url = video_url;
        }

        public String getVideoHash() {
            return video_hash;
        }

        public void setVideoHash(String video_hash) {
            this.video_hash = video_hash;
        }


        public String getVideoMinShowSecond() {
            return video_min_show_second;
        }

        public void setVideoMinShowSecond(String video_min_show_second) {
            this.video_min_show_second = video_min_show_second;
        }


        public String getMonitorType() {
            return monitor_type;
        }

        public void setMonitorType(String monitor_type) {
            this.monitor_type = monitor_type;
        }

        public String getSubIconUrl() {
            return sub_icon_url;
        }

        public void setSubIconUrl(String sub_icon_url) {
            this.sub_icon_url = sub_icon_url;
        }
    }
}
