/*
 * Builds ad-tracking URLs from runtime values: putRightNowParams adds per-event entries such as
 * time, free memory and disk, network type, ad identifiers and a signature to a map the caller
 * supplies, and change replaces each __NAME__ placeholder in a URL with the matching map value.
 * The map must be filled before change runs, because keys with no value or an empty value are left
 * in the URL as written.
 */
package com.fendatro.advert.common.util;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.code.Status;
import com.fendatro.advert.common.data.ReportBean;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.SdkUserInfo;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Macro {

    public String change(String url, Map<String, String> macros) {

        // Quick exit: a URL with no underscore cannot hold a placeholder.
        if (!url.contains("_")) {
            return url;
        }

        // The lazy match takes the shortest "__...__" span, e.g. "__AD_TYPE__" in
        // "a=__AD_TYPE__&b=1"; the matcher keeps scanning the original string while url is
        // reassigned.
        Pattern p = Pattern.compile("__.*?__");
        Matcher m = p.matcher(url);
        while (m.find()) {
            String key = m.group();
            System.out.println("key = " + key);

            String trueValue = macros.get(key);

            if (trueValue == null || trueValue.equals("")) {
                continue;
            }

            // replace swaps every occurrence of the key, so a placeholder repeated in the URL is
            // filled at its first match.
            url = url.replace(key, trueValue);
        }

        return url;
    }

    /**
     * Mutates and returns the same map, overwriting existing keys. Result and code are fixed to
     * success and click, so these entries describe a click event.
     */
    public Map<String, String> putRightNowParams(Map<String, String> macros,
                                                 WzAdParams adParams, ReportBean adsBean, String request_id, String ad_click_id) {

        Context context = ContextHolder.getContext();

        macros.put("__MILLISECOND__", System.currentTimeMillis() + "");
        macros.put(
                "__REMAIN_MEMORY__",
                MobileInfoUtil
                        .getRamAvailableMemory(context));
        macros.put(
                "__REMAIN_DISK_SIZE__",
                MobileInfoUtil.getRomAvailableMemory());
        macros.put("__AD_APPID__", adParams.getAdAppid());
        macros.put("__AD_TYPE__", adParams.getAdType());
        macros.put(
                "__MNOS__",
                "" + SystemUtil.getNetwordType(context));
        macros.put("__VIDEO_TYPE__", adParams.getVideoType());
        macros.put("__VIDEO_SITE_ID__", adParams.getSiteId());
        macros.put("__VIDEO_CODE_ID__", adParams.getCodeId());
        macros.put(
                "__PHPSESSID__",
                SdkUserInfo.provide()
                        .getPhpsessid());
        macros.put("__AD_RESULT__", Status.AdShowResult.SUCCESS);
        macros.put("__AD_CODE__", Status.AdShowCode.AD_CLICK);
        macros.put("__AD_CONTENT__","click brand and jump to weixin game");
        macros.put("__AD_LIFE_ID__", adsBean.getAd_life_id());
        macros.put("__VIDEO_PLAN_TYPE__", adsBean.getVideo_plan_type());
        macros.put("__AD_CLICK_ID__",ad_click_id);
        // request_id time sign
        long time = System.currentTimeMillis() / 1000;
        macros.put("__REQUEST_ID__",request_id);
        // The signature is the MD5 of the app key followed by the seconds timestamp that is also
        // stored under __TIME__, so a receiver holding the key can compute it again.
        String sign = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + time);
        macros.put("__TIME__", time + "");
        macros.put("__SIGN__",sign);
        return macros;
    }

}
