package com.fendatro.sdk.model;

import java.util.List;

/**
 * 本设备登录过的账号列表(getuuid)
 */
public class GetUuidAccount extends BaseData {

    private List<LoginInfo> lists;

    public List<LoginInfo> getLists() {
        return lists;
    }
}
