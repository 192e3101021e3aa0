package com.fendatro;

/**
 * 游戏上报的角色数据（H5 通过 h5And.reportUserInfo 传入的 JSON）
 */
public class UserExtraData {

    /** 1~6：2 创建角色，3 进入游戏，4 角色升级 */
    private int dataType;
    /** 附加参数，JSON 字符串 */
    private String additionalParameters;
    private String event_type;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String moneyNum;
    /** 职业 */
    private String occupationName;
    private String sex;
    private long roleCreateTime;
    /** 战力 */
    private long power;
    private int vip;

    public int getDataType() {
        return dataType;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public String getSex() {
        return sex;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getPower() {
        return power;
    }

    public int getVip() {
        return vip;
    }
}
