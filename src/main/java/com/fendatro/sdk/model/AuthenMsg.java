package com.fendatro.sdk.model;

import java.util.List;

/**
 * 实名/防沉迷提示信息，登录、下单、实名认证等接口的 info 都带这几个字段
 */
public class AuthenMsg {

    private int is_sm_pop;
    private String sm_message;
    /** 按钮：btn_wait_autonym、btn_autonym、btn_submit_logout、btn_submit_close_dialog */
    private List<String> sm_buttons;

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String getSm_message() {
        return sm_message;
    }

    public List<String> getSm_buttons() {
        return sm_buttons;
    }
}
