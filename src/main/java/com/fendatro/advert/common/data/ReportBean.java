/*
 * Serializable pair of ad life id and video plan type, both set by the constructor and replaceable
 * through setters.
 */
package com.fendatro.advert.common.data;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class structure, so changing
 * members changes it.
 */
public class ReportBean  implements Serializable {

    String ad_life_id;

    String  video_plan_type;

    /**
     * The only constructor, so both values must be supplied at creation; either may be null.
     */
    public ReportBean(String ad_life_id, String video_plan_type) {
        this.ad_life_id = ad_life_id;
        this.video_plan_type = video_plan_type;
    }

    public String getAd_life_id() {
        return ad_life_id;
    }

    public void setAd_life_id(String ad_life_id) {
        this.ad_life_id = ad_life_id;
    }

    public String getVideo_plan_type() {
        return video_plan_type;
    }

    public void setVideo_plan_type(String video_plan_type) {
        this.video_plan_type = video_plan_type;
    }
}
