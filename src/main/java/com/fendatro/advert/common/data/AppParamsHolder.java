/*
 * Mutable holder for two WzAppParams sets, chuanshanjia and own, each with a getter and setter.
 */
package com.fendatro.advert.common.data;

public class AppParamsHolder {

    WzAppParams chuanshanjiaAppParams;

    public WzAppParams getChuanshanjiaAppParams() {
        return chuanshanjiaAppParams;
    }

    public void setChuanshanjiaAppParams(WzAppParams chuanshanjiaAppParams) {
        this.chuanshanjiaAppParams = chuanshanjiaAppParams;
    }

    public WzAppParams getOwnAppParams() {
        return ownAppParams;
    }

    public void setOwnAppParams(WzAppParams ownAppParams) {
        this.ownAppParams = ownAppParams;
    }

    /**
     * Package-private like the other field, so classes in this package can skip the setters.
     */
    WzAppParams ownAppParams;

}
