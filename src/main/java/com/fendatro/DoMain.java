package com.fendatro;

import android.app.Activity;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化配置：BASE_URL do=init，取回 Initialation，切换域名组并把配置写进 BaseInfo
 */
public class DoMain {

    private static volatile DoMain instance;

    public static DoMain getInstance() {
        if (instance == null) {
            synchronized (DoMain.class) {
                if (instance == null) {
                    instance = new DoMain();
                }
            }
        }
        return instance;
    }

    public interface IDomainCallback {
        void onFinish(boolean isSuccess, Initialation initialation);
    }

    /**
     * 结果在主线程回调 callback.onFinish，有且只有一次
     */
    public void doMain(Activity activity, final IDomainCallback callback) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("init")
                .build()
                .execute(new Callback<Initialation>(Initialation.class) {
                    private boolean finished;

                    @Override
                    protected void onNext(Initialation initialation) {
                        if (initialation.getInfo() == null) {
                            finish(false, null);
                            return;
                        }
                        applyConfig(initialation.getInfo());
                        finish(true, initialation);
                    }

                    @Override
                    protected void onError(int code, String msg, String requestId) {
                        Log.e("init config fail: " + code + " " + msg);
                        finish(false, null);
                    }

                    private void finish(boolean isSuccess, Initialation initialation) {
                        if (finished) {
                            return;
                        }
                        finished = true;
                        callback.onFinish(isSuccess, initialation);
                    }
                });
    }

    private void applyConfig(Initialation.InfoBean info) {
        Initialation.InfoBean.WholeDomainListBean domains = info.getWhole_domain_list();
        if (domains != null) {
            BaseService.COMMON_DOMAIN_FACE = first(domains.getFace(), BaseService.COMMON_DOMAIN_FACE);
            BaseService.COMMON_DOMAIN_BDLOGS = first(domains.getBdlogs(), BaseService.COMMON_DOMAIN_BDLOGS);
            BaseService.COMMON_DOMAIN_IPV4 = first(domains.getIpv4(), BaseService.COMMON_DOMAIN_IPV4);
            BaseService.COMMON_DOMAIN_IPV6 = first(domains.getIpv6(), BaseService.COMMON_DOMAIN_IPV6);
        }
        BaseInfo.argeement_url = info.getAgreement_url();
        BaseInfo.can_normal_login = info.getCan_normal_login();
        BaseInfo.can_normal_reg = info.getCan_normal_reg();
        BaseInfo.can_mobile_login = info.getCan_mobile_login();
        BaseInfo.can_one_click_login = info.getCan_one_click_login();
        BaseInfo.check_login_virtual = info.getCheck_login_virtual();
        BaseInfo.check_login_virtual_url = info.getCheck_login_virtual_url();
        BaseInfo.check_reg_virtual = info.getCheck_reg_virtual();
        BaseInfo.check_reg_virtual_url = info.getCheck_reg_virtual_url();
        BaseInfo.virtual_check_type = info.getVirtual_check_type();
        BaseInfo.use_check_info = String.valueOf(info.getUse_check_info());
        BaseInfo.local_check_key = info.getLocal_check_key();
        BaseInfo.account_cancel_url = info.getAccount_cancel_url();
        BaseInfo.is_show_account_cancel = info.getIs_show_account_cancel();
        // config 里的开关：sCus 客服入口、mCus 消息入口
        if (info.getConfig() != null) {
            BaseInfo.isCustomShow = info.getConfig().getSCus() == 1;
            BaseInfo.isMsgShow = info.getConfig().getMCus() == 1;
        }
        // 上报地址随域名切换；心跳开关与间隔、客服/消息轮询开关交给上报模块
        LogReportUtils.getDefault().reSetUrl();
        Map<String, Object> heart = new HashMap<>();
        heart.put("use_heart", info.getUse_heart());
        heart.put("heart_time", info.getHeart_time());
        heart.put("heart_custom_status", info.getConfig() == null ? 0 : info.getConfig().getSCus());
        heart.put("heart_message_status", info.getConfig() == null ? 0 : info.getConfig().getMCus());
        LogReportUtils.getDefault().setData(heart);
    }

    private static String first(List<String> list, String current) {
        return list != null && !list.isEmpty() && list.get(0) != null ? list.get(0) : current;
    }
}
