/*
 * Holds one shared, mutable record of SDK and user values (mOaid, traceId, ip addresses, user name
 * and id, agent and site ids, SDK version fields, phpsessid), obtained through provide(). Since
 * provide returns the same instance every time, a value set by one component is what every other
 * component later reads. No method resets the record, so values persist until they are
 * overwritten. Accessors are named after the fields as written, keeping underscores and the m
 * prefix, as in getmOaid and getS_info.
 */
package com.fendatro.advert.common.sdk;

public class SdkUserInfo {

    private String mOaid;
    private String traceId;
    private String transfer_type;
    private String ipv4;
    private String ipv6;

    private String userName;
    private String userId;

    private String s_info;
    private String media_site_id;
    private String pack_agent_id;
    private String pack_site_id;

    private String sdk_version;  // sdk版本
    /**
     * Kept apart from sdk_version and set on its own; nothing here keeps the two in step.
     */
    private String sdk_version_code;
    /**
     * The only field with a preset value, and the only one with a getter but no setter, so outside
     * this class it always reads "2.2.0".
     */
    private String mWzAdwardVersion = "2.2.0";
    private String phpsessid;

    private String agentId; // 代理商id
    /**
     * Separate from media_site_id and pack_site_id; each has its own setter, and none is copied
     * into another.
     */
    private String siteId;  // 媒体id

    /**
     * Singleton creates the SdkUserInfo on the first provide() call, so every field starts null
     * except mWzAdwardVersion.
     */
    private static Singleton<SdkUserInfo> instance = new Singleton<SdkUserInfo>() {
        @Override
        public SdkUserInfo of() {
            return new SdkUserInfo();
        }
    };


    public static SdkUserInfo provide() {
        return instance.create();
    }

    public String getmOaid() {
        return mOaid;
    }

    public String getmWzAdwardVersion() {
        return mWzAdwardVersion;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setmOaid(String mOaid) {
        this.mOaid = mOaid;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getS_info() {
        return s_info;
    }

    public void setS_info(String s_info) {
        this.s_info = s_info;
    }

    public String getMedia_site_id() {
        return media_site_id;
    }

    public void setMedia_site_id(String media_site_id) {
        this.media_site_id = media_site_id;
    }

    public String getPack_agent_id() {
        return pack_agent_id;
    }

    public void setPack_agent_id(String pack_agent_id) {
        this.pack_agent_id = pack_agent_id;
    }

    public String getPack_site_id() {
        return pack_site_id;
    }

    public void setPack_site_id(String pack_site_id) {
        this.pack_site_id = pack_site_id;
    }

    public String getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(String transfer_type) {
        this.transfer_type = transfer_type;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getPhpsessid() {
        return phpsessid;
    }

    public void setPhpsessid(String phpsessid) {
        this.phpsessid = phpsessid;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSdk_version_code() {
        return sdk_version_code;
    }

    public void setSdk_version_code(String sdk_version_code) {
        this.sdk_version_code = sdk_version_code;
    }

}
