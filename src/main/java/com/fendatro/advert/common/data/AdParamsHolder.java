/*
 * Holds up to three WzAdParams sets plus a string switcher that marks one of them as active, and
 * answers every field lookup from whichever set the switcher picks. Setting standard or
 * chuanshanjia params also makes that set active, but setting floor params leaves the switcher
 * alone, so setAdToFloor must be called as well. The string getters return "" when no set is
 * active or the active set is null, while getAdparams hands back the raw set, which may be null.
 */
package com.fendatro.advert.common.data;

public class AdParamsHolder {

    private WzAdParams adOwnFloorParams;


    private WzAdParams adOwnStandardParams;


    // Which parameter set is currently active
    private String adOwnSwitcher;


    private WzAdParams chuanshanjiaParams;


    /**
     * Returns the raw switcher string, which is null until one of the setAdTo methods or an
     * activating setter has run.
     */
    public String currentAdType() {
        return adOwnSwitcher;
    }


    public void setAdToStandard() {
        adOwnSwitcher = "adownstandard";
    }


    public void setAdToFloor() {
        adOwnSwitcher = "adownfloor";
    }

    public void setAdToChuanshanjia() {
        adOwnSwitcher = "chuanshanjia";
    }


    /**
     * The literal goes on the left of equals, so a null switcher gives false instead of throwing.
     */
    public boolean isStandard() {
        return "adownstandard".equals(adOwnSwitcher);
    }


    public boolean isFloor() {
        return  "adownfloor".equals(adOwnSwitcher);
    }

    public boolean isChuanshanjia() { return "chuanshanjia".equals(adOwnSwitcher);
    }

    public WzAdParams getAdStandardParams() {
        return adOwnStandardParams;
    }

    /**
     * Storing standard params also switches to standard mode, replacing any earlier floor or
     * chuanshanjia selection.
     */
    public void setAdStandardParams(WzAdParams adOwnStandardParams) {
        this.adOwnStandardParams = adOwnStandardParams;
        setAdToStandard();
    }


    public WzAdParams getFloorParams() {
        return adOwnFloorParams;
    }

    /**
     * Unlike the other two setters, this one does not change the switcher. After
     * setAdStandardParams(a) then setFloorParams(b), getAdparams still returns a until
     * setAdToFloor is called.
     */
    public void setFloorParams(WzAdParams adOwnFloorParams) {
        this.adOwnFloorParams = adOwnFloorParams;
    }


    public WzAdParams getChuanshanjiaParams() {
        return chuanshanjiaParams;
    }

    public void setChuanshanjiaParams(WzAdParams chuanshanjiaParams) {
        this.chuanshanjiaParams = chuanshanjiaParams;
        setAdToChuanshanjia();
    }


    /**
     * Standard and floor are tested explicitly and everything else falls through to
     * chuanshanjiaParams. So with a null or unmatched switcher this still returns the chuanshanjia
     * set, which may itself be null.
     */
    public WzAdParams getAdparams() {
        return isStandard() ? adOwnStandardParams : isFloor() ? adOwnFloorParams : chuanshanjiaParams;
    }


    /**
     * Each field getter pairs the mode test with a null test. In floor mode with floor params
     * null, neither the floor branch nor the chuanshanjia branch matches, so the result is ""
     * rather than another set's value. A non-null set can still return null for the field.
     */
    public String getAdAppid() {
        return isStandardAndNotNull() ? adOwnStandardParams.getAdAppid() : isFloorAndNotNull() ? adOwnFloorParams.getAdAppid() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getAdAppid() : "";
    }


    public String getAdType() {
        return isStandardAndNotNull() ? adOwnStandardParams.getAdType() : isFloorAndNotNull() ? adOwnFloorParams.getAdType() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getAdType() : "";
    }


    public String getSiteId() {
        return isStandardAndNotNull() ? adOwnStandardParams.getSiteId() : isFloorAndNotNull() ? adOwnFloorParams.getSiteId() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getSiteId() : "";
    }


    public String getCodeId() {
        return isStandardAndNotNull() ? adOwnStandardParams.getCodeId() : isFloorAndNotNull() ? adOwnFloorParams.getCodeId() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getCodeId() : "";
    }


    public String getRemarks() {
        return isStandardAndNotNull() ? adOwnStandardParams.getRemarks() : isFloorAndNotNull() ? adOwnFloorParams.getRemarks() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getRemarks() : "";
    }


    public String getHadReward() {
        return isStandardAndNotNull() ? adOwnStandardParams.getHadReward() : isFloorAndNotNull() ? adOwnFloorParams.getHadReward() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getHadReward() : "";
    }


    public String getClickUrl() {
        return isStandardAndNotNull() ? adOwnStandardParams.getClickUrl() : isFloorAndNotNull() ? adOwnFloorParams.getClickUrl() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getClickUrl() : "";
    }


    public String getCheckUrl() {
        return isStandardAndNotNull() ? adOwnStandardParams.getCheckUrl() : isFloorAndNotNull() ? adOwnFloorParams.getCheckUrl() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getCheckUrl() : "";
    }


    public String getCardIconUrl() {
        return isStandardAndNotNull() ? adOwnStandardParams.getCardIconUrl() : isFloorAndNotNull() ? adOwnFloorParams.getCardIconUrl() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getCardIconUrl() : "";
    }


    public String getCardTitle() {
        return isStandardAndNotNull() ? adOwnStandardParams.getCardTitle() : isFloorAndNotNull() ? adOwnFloorParams.getCardTitle() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getCardTitle() : "";
    }


    public String getCardDescribe() {
        return isStandardAndNotNull() ? adOwnStandardParams.getCardDescribe() : isFloorAndNotNull() ? adOwnFloorParams.getCardDescribe() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getCardDescribe() : "";
    }


    public String getCardButtonName() {
        return isStandardAndNotNull() ? adOwnStandardParams.getCardButtonName() : isFloorAndNotNull() ? adOwnFloorParams.getCardButtonName() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getCardButtonName() : "";
    }


    public String getVideoUrl() {
        return isStandardAndNotNull() ? adOwnStandardParams.getVideoUrl() : isFloorAndNotNull() ? adOwnFloorParams.getVideoUrl() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getVideoUrl() : "";
    }


    public String getVideoHash() {
        return isStandardAndNotNull() ? adOwnStandardParams.getVideoHash() : isFloorAndNotNull() ? adOwnFloorParams.getVideoHash() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getVideoHash() : "";
    }


    public String getVideoMinShowSecond() {
        return isStandardAndNotNull() ? adOwnStandardParams.getVideoMinShowSecond() : isFloorAndNotNull() ? adOwnFloorParams.getVideoMinShowSecond() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getVideoMinShowSecond() : "";
    }


    public String getVideoType() {
        return isStandardAndNotNull() ? adOwnStandardParams.getVideoType() : isFloorAndNotNull() ? adOwnFloorParams.getVideoType() : isChuanshanjiaAndNotNull() ? chuanshanjiaParams.getVideoType() : "";
    }

    /**
     * These guards let the field getters avoid a NullPointerException when a mode is selected
     * before its params are stored.
     */
    private boolean isStandardAndNotNull() {
        return isStandard() && adOwnStandardParams != null;
    }


    private boolean isFloorAndNotNull() {
        return isFloor() && adOwnFloorParams != null;
    }

    private boolean isChuanshanjiaAndNotNull() {
        return isChuanshanjia() && chuanshanjiaParams != null;
    }


}
