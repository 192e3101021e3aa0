package com.fendatro.sdk.activity;

import com.fendatro.sdk.login.view.LoginDialog_tencent;

/**
 * 名为 Activity，实为登录方式选择弹窗（ConnectSDK.tencentLoginNew 以 Fragment 添加），即腾讯渠道登录框
 */
public class ChooseLoginTypeActivity extends LoginDialog_tencent {
}
