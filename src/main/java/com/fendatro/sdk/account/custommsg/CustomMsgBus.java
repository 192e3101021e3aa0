package com.fendatro.sdk.account.custommsg;

import android.app.Application;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理客服/消息中心轮询的返回(工作线程调用)：
 * {"ret":1,"info":{"is_custom_show":0|1,"is_msg_show":0|1,"custom_red_dot":0|1,"max_id":"消息最大id"}}
 * 记下客服和消息入口是否显示；消息最大id变大时把当前账号标为未读；有红点时通知用户中心和悬浮球。
 */
public class CustomMsgBus {

    private static CustomMsgBus instance;

    private CustomMsgBus() {}

    public static CustomMsgBus build() {
        if (instance == null) {
            instance = new CustomMsgBus();
        }
        return instance;
    }

    public void invoke(HeartCallbackWraper wraper) {
        JSONObject info;
        try {
            JSONObject json = new JSONObject(wraper.getData());
            if (json.optInt("ret") != 1) {
                return;
            }
            info = json.optJSONObject("info");
        } catch (JSONException e) {
            Log.e("custom msg is not json");
            return;
        }
        if (info == null) {
            return;
        }
        BaseInfo.isCustomShow = info.optInt("is_custom_show") == 1;
        BaseInfo.isMsgShow = info.optInt("is_msg_show") == 1;
        boolean customRed = BaseInfo.isCustomShow && info.optInt("custom_red_dot") == 1;
        boolean msgRed = BaseInfo.isMsgShow && updateMaxId(info.optString("max_id"));
        if (customRed) {
            EventBus.getDefault().post(new CustomRedDotEvent(true));
        }
        if (msgRed) {
            EventBus.getDefault().post(new MsgRedDotEvent(true));
        }
        if (customRed || msgRed) {
            EventBus.getDefault().post(new RedDotInFloatViewEvent(true,
                    new CustomRedDotEvent(customRed), new MsgRedDotEvent(msgRed)));
        }
    }

    /**
     * 保存当前账号的消息最大id
     * @return 当前账号是否有未读消息
     */
    private boolean updateMaxId(String maxId) {
        Application app = SDK.getInstance().getApplication();
        SDKUser user = SDK.getInstance().getUser();
        if (app == null || user == null || TextUtils.isEmpty(user.getUsername()) || TextUtils.isEmpty(maxId)) {
            return false;
        }
        synchronized (MaxIdFileUtil.class) {
            List<MaxIdAccount> accounts = new ArrayList<>(MaxIdFileUtil.getInfoFormCache(app));
            MaxIdAccount current = null;
            for (MaxIdAccount account : accounts) {
                if (account.getAccount().equals(user.getUsername())) {
                    current = account;
                    break;
                }
            }
            if (current == null) {
                current = new MaxIdAccount();
                current.setAccount(user.getUsername());
                current.setMaxIdWraper(new MaxIdAccount.MaxIdWraper("0", false));
                accounts.add(current);
            }
            MaxIdAccount.MaxIdWraper wraper = current.getMaxIdWraper();
            if (toLong(maxId) > toLong(wraper.getMax_id())) {
                wraper = new MaxIdAccount.MaxIdWraper(maxId, true);
                current.setMaxIdWraper(wraper);
                MaxIdFileUtil.putMax_id(app, accounts);
            }
            return wraper.isUnRead();
        }
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
