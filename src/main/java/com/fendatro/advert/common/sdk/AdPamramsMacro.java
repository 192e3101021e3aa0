/*
 * Declares change, which takes a WzAdParams and a URL string and returns nothing.
 */
package com.fendatro.advert.common.sdk;

import com.fendatro.advert.common.data.WzAdParams;

public class AdPamramsMacro {

    public void change(WzAdParams wzAdParams, String url){
    }
}
