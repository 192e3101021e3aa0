package com.fendatro.plugin;

import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;

/**
 * 渠道用户插件入口。
 * 渠道包里带有 {@value #PLUGIN_CLASS}(继承本类，无参构造)时交给它处理，结果由渠道插件通过
 * SDK.onResult(1|2|8|34|36|37, msg) 和 SDK.onLoginResult(extension, true) 回传；
 * 没有渠道插件(官方包)时由本类按官方渠道处理。
 */
public class UserPlugin {

    private static final String PLUGIN_CLASS = "com.fendatro.third.ThirdUserPlugin";
    private static UserPlugin instance;

    protected UserPlugin() {}

    public static UserPlugin getInstance() {
        if (instance == null) {
            try {
                instance = (UserPlugin) Class.forName(PLUGIN_CLASS).newInstance();
                Log.i("user plugin : " + PLUGIN_CLASS);
            } catch (Exception e) {
                Log.i("no user plugin");
                instance = new UserPlugin();
            }
        }
        return instance;
    }

    /**
     * 没有渠道插件：初始化结果 2
     */
    public void init() {
        SDK.getInstance().onResult(2, "no plugin");
    }

    /**
     * 没有渠道插件无法登录：登录失败(回调null用户)
     */
    public void login() {
        Log.e("no user plugin, login fail");
        SDK.getInstance().loginFailResult();
    }

    /**
     * 没有渠道会话，直接注销成功
     */
    public void logout() {
        SDK.getInstance().onResult(8, "logout success");
    }

    /**
     * 没有渠道退出界面，交给游戏确认退出
     */
    public void exit() {
        SDK.getInstance().onResult(34, "exit success");
    }

    public boolean isSupport(String method) {
        return false;
    }

    public void startGameCenter(String channelId) {
        Log.i("no user plugin, no game center for channel " + channelId);
    }

    /**
     * 角色数据只上报给渠道；没有渠道插件时无处上报
     */
    public void submitExtraData(UserExtraData extraData) {
        Log.i("no user plugin, extra data not sent to channel");
    }
}
