/*
 * Holds the reporting configuration: cache and polling durations in milliseconds, batch limits,
 * URL settings and switches for heartbeat, customer and message reporting. Instances come from the
 * nested Builder, whose no-argument constructor supplies defaults and whose setters check or clamp
 * values before build() copies every field into the configuration. newBuilder() works the other
 * way, seeding a Builder from an existing instance so a modified copy can be built. Building also
 * writes the debug flag into the shared Logger.DEBUG switch, so the most recently built
 * configuration, or the last Builder.setDebug call, decides logging. Several fields stay mutable
 * after building, so every holder of one instance sees later setter changes.
 */
package com.fendatro.reporter;

import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.ReportUtil;
import com.fendatro.reporter.util.UrlConfig;

import java.util.concurrent.TimeUnit;

/**
 * Configurator for the Reporter SDK.
 * （上报信息配置器）
 */
public class ReportAssemble {

    /**
     * Starts at 0 from the Builder and can be changed after build through setMax_id.
     */
    private long max_id = 0;
    /**
     * The final fields are fixed at build time; to change them, build a new instance through
     * newBuilder().
     */
    private final boolean debug;
    private final boolean skipMemoryCache;
    private final long memoryCacheTime;
    private final long internalTime;
    /**
     * Unlike the final fields above, this and the other non-final durations and switches can be
     * changed after build through the setters below.
     */
    private long sessionTime;
    private long justOnLineTime;
    private boolean justUseHeart;
    private final long appsInfoAfterLoginTime;
    private long appsInfoInternalTime;
    private long customerAndMsgCenterTime;
    private final int overloadNumbers;
    private final int uploadNumbers;

    /**
     * Can be replaced after build through reSetUrlConfig; the Builder copy constructor shares this
     * same UrlConfig object rather than creating a new one.
     */
    private UrlConfig urlConfig;

    /**
     * Defaults to true from the Builder, while useCustom and useMsg default to false because
     * Builder() never assigns them.
     */
    private boolean useHeart;

    private boolean useCustom;

    private boolean useMsg;

    public boolean useHeart(){
        return useHeart;
    }

    public void setUseheart(boolean useHeart){
        this.useHeart = useHeart;
    }

    public boolean isJustUseHeart() {
        return justUseHeart;
    }

    public void setJustUseHeart(boolean justUseHeart) {
        this.justUseHeart = justUseHeart;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

    public void setUseCustom(boolean useCustom) {
        this.useCustom = useCustom;
    }

    public boolean isUseMsg() {
        return useMsg;
    }

    public void setUseMsg(boolean useMsg) {
        this.useMsg = useMsg;
    }

    /**
     * 默认情况下，build默认构建的是一个debug配置。
     */
    public ReportAssemble() {
        // Delegates to a fresh Builder, so this instance gets every default, including debug
        // logging switched on.
        this(new Builder());
    }

    public long getAppsInfoAfterLoginTime() {
        return appsInfoAfterLoginTime;
    }

    public long getAppsInfoInternalTime() {
        return appsInfoInternalTime;
    }

    public void setAppsInfoInternalTime(long appsInfoInternalTime) {
        this.appsInfoInternalTime = appsInfoInternalTime;
    }

    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * 获取内存缓存时间
     * */
    public long getMemoryCacheTime() {
        return memoryCacheTime;
    }

    public long getInternalTime() {
        return internalTime;
    }

    public int getOverloadNumbers() {
        return overloadNumbers;
    }

    public int getUploadNumbers() {
        return uploadNumbers;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public long getJustOnLineTime() {
        return justOnLineTime;
    }

    public void setJustOnLineTime(long justOnLineTime) {
        this.justOnLineTime = justOnLineTime;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    ReportAssemble(Builder builder) {
        // The chained assignment also sets the global Logger.DEBUG, so constructing any
        // configuration overrides the logging switch for the whole process.
        Logger.DEBUG = debug = builder.debug;
        skipMemoryCache = builder.skipMemoryCache;
        memoryCacheTime = builder.memoryCacheTime;
        internalTime = builder.internalTime;
        sessionTime = builder.sessionTime;
        justOnLineTime = builder.justOnlineTime;
        justUseHeart = builder.justUseHeart;
        appsInfoAfterLoginTime = builder.appsInfoAfterLoginTime;
        appsInfoInternalTime = builder.appsInfoInternalTime;
        customerAndMsgCenterTime = builder.customerAndMsgCenterTime;
        overloadNumbers = builder.overloadNumbers;
        uploadNumbers = builder.uploadNumbers;
        urlConfig = builder.urlConfig;
        useHeart = builder.useHeart;
        useCustom = builder.useCustom;
        useMsg = builder.useMsg;
        max_id = builder.max_id;
    }

    /**
     * The Builder is seeded with current values, including any changed through setters since
     * build, so build() on it yields a separate configuration with the same settings that still
     * shares the UrlConfig.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public long getCustomerAndMsgCenterTime() {
        return customerAndMsgCenterTime;
    }

    public long getMax_id() {
        return max_id;
    }

    public void setMax_id(long max_id) {
        this.max_id = max_id;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    public void setCustomerAndMsgCenterTime(long customerAndMsgCenterTime) {
        this.customerAndMsgCenterTime = customerAndMsgCenterTime;
    }

    /**
     * Replaces the URL settings on this instance only; Builders created from it earlier keep the
     * old object.
     */
    public void reSetUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }


    public static final class Builder {

        private boolean debug;
        private boolean skipMemoryCache;
        private long memoryCacheTime;
        private long internalTime;
        private long sessionTime;
        private long justOnlineTime;
        private boolean justUseHeart;
        private long appsInfoAfterLoginTime;
        private long appsInfoInternalTime;
        private long customerAndMsgCenterTime;
        private int overloadNumbers;
        private int uploadNumbers;
        private long max_id;
        private UrlConfig urlConfig;
        private boolean useHeart;
        private boolean useCustom;
        private boolean useMsg;

        /**
         * Defaults in milliseconds: memory cache 15000, polling 30000, session 60000, just-online
         * 120000, apps info after login 200000, apps info interval 864000000 (ten days), customer
         * and message 120000; both event counts are 20.
         */
        public Builder() {
            this.debug =true;
            this.skipMemoryCache = false;
            this.memoryCacheTime=TimeUnit.SECONDS.toMillis(15);
            this.internalTime=TimeUnit.SECONDS.toMillis(30);
            this.sessionTime=TimeUnit.SECONDS.toMillis(60);
            this.justOnlineTime =  TimeUnit.SECONDS.toMillis(2*60);
            this.appsInfoAfterLoginTime  = TimeUnit.SECONDS.toMillis(200);
            this.appsInfoInternalTime  = TimeUnit.SECONDS.toMillis(10*24*60*60);
            this.customerAndMsgCenterTime  =  TimeUnit.SECONDS.toMillis(2*60);
            this.overloadNumbers = 20;
            this.uploadNumbers = 20;
            this.justUseHeart = false;
            this.max_id = 0;
            this.urlConfig = new UrlConfig();
            this.useHeart = true;
        }

        /**
         * Copies field by field, so a field added to the configuration must also be added here and
         * in ReportAssemble(Builder), or newBuilder() drops it.
         */
        Builder(ReportAssemble reportAssemble) {
            debug = reportAssemble.debug;
            skipMemoryCache =reportAssemble.skipMemoryCache;
            memoryCacheTime =reportAssemble.memoryCacheTime;
            appsInfoInternalTime = reportAssemble.appsInfoInternalTime;
            customerAndMsgCenterTime = reportAssemble.customerAndMsgCenterTime;
            internalTime =reportAssemble.internalTime;
            sessionTime =reportAssemble.sessionTime;
            justOnlineTime = reportAssemble.justOnLineTime;
            justUseHeart = reportAssemble.justUseHeart;
            appsInfoAfterLoginTime = reportAssemble.appsInfoAfterLoginTime;
            max_id = reportAssemble.max_id;
            overloadNumbers=reportAssemble.overloadNumbers;
            uploadNumbers=reportAssemble.uploadNumbers;
            urlConfig = reportAssemble.urlConfig;
            useHeart = reportAssemble.useHeart;
            useCustom = reportAssemble.useCustom;
            useMsg = reportAssemble.useMsg;
        }

        /**
         * 设置是否开启调试日志。
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            // Applies the logging switch immediately, before build() is called.
            Logger.DEBUG = debug;
            return this;
        }

        /**
         * 是否跳过内存缓存。
         */
        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * 是否开启心跳上报。
         */
        public Builder setIsUseHeart(boolean useHeart) {
            this.useHeart = useHeart;
            return this;
        }

        /**
         * 是否只上报在线。
         */
        public Builder setJustUseHeart(boolean justUseHeart) {
            this.justUseHeart = justUseHeart;
            return this;
        }

        /**
         * 设置单个事件内存缓存时间，默认15s，大于internalTime时会把internalTime改为该时间。
         * 当时间{@code < 10s}的时候,会跳过内存缓存.
         */
        public Builder setMemoryCacheTime(long memoryCacheTime) {
            // The stored value is what ReportUtil.checkDuration returns, while the branches below
            // test the argument as passed. With the default internalTime of 30000, passing 45000
            // raises internalTime to 45000, and passing 5000 only turns skipMemoryCache on.
            // Nothing here switches skipMemoryCache back off.
            this.memoryCacheTime = ReportUtil.checkDuration("MemoryCacheTime", memoryCacheTime, TimeUnit.MILLISECONDS);
            if (memoryCacheTime < TimeUnit.SECONDS.toMillis(10)) {
                this.skipMemoryCache = true;
            }else if(this.internalTime < memoryCacheTime){
                this.internalTime = memoryCacheTime;
            }
            return this;
        }

        /**
         * 设置循环上报轮询时间，默认30s,比memoryCacheTime小时自动改为memoryCacheTime
         */
        public Builder setInternalTime(long internalTime) {
            // Clamps polling up to the current memoryCacheTime, so call order matters: with
            // memoryCacheTime 15000, setInternalTime(10000) stores 15000, and a later
            // setMemoryCacheTime call may raise it again.
            this.internalTime = ReportUtil.checkDuration("InternalTime", internalTime, TimeUnit.MILLISECONDS);
            if (internalTime < memoryCacheTime) {
                this.internalTime = memoryCacheTime;
            }
            return this;
        }

        /**
         * 设置应用信息上报时间间隔 ，默认10天.
         */
        public Builder setAppsInfoInternalTime(long appsInfoInternalTime) {
            // Zero or negative values are ignored and the previous interval is kept.
            if(appsInfoInternalTime > 0) {
                this.appsInfoInternalTime = appsInfoInternalTime;
            }
            return this;
        }

        /**
         * 设置客服和消息相关信息上报时间间隔 ，默认2分钟.
         */
        public Builder setCustomerAndMsgCenterTime(long customerAndMsgCenterTime) {
            if(customerAndMsgCenterTime > 0) {
                this.customerAndMsgCenterTime = customerAndMsgCenterTime;
            }
            return this;
        }

        public long getCustomerAndMsgCenterTime() {
            return customerAndMsgCenterTime;
        }

        /**
         * 设置内存缓存事件数上限（默认20）
         */
        public Builder setOverloadNumbers(int overloadNumbers) {
            // Non-positive counts leave the current value, 20 by default, in place;
            // setUploadNumbers below follows the same rule.
            if (overloadNumbers > 0) {
                this.overloadNumbers = overloadNumbers;
            }
            return this;
        }

        /**
         * 上传时最大每次上传的事件数（默认20）
         */
        public Builder setUploadNumbers(int uploadNumbers) {
            if (uploadNumbers > 0) {
                this.uploadNumbers = uploadNumbers;
            }
            return this;
        }

        /**
         * 设置循环心跳上报轮询时间，默认为60s
         */
        public Builder setSessionTime(long sessionTime) {
            // Not clamped against the other durations; only checkDuration's result is stored.
            this.sessionTime = ReportUtil.checkDuration("SessionTime", sessionTime, TimeUnit.MILLISECONDS);
            return this;
        }

        /**
         * 设置信息上报及心跳上报的URL，URL配置类参见{@link UrlConfig}
         */
        public Builder setUrlConfig(UrlConfig urlConfig) {
            // Stored as given, with no null check, and handed to the built configuration
            // unchanged.
            this.urlConfig = urlConfig;
            return this;
        }
        
        
        /**
         * 实例化SDK配置器
         */
        public ReportAssemble build() {
            // Each call creates a new configuration from the Builder's current state and resets
            // Logger.DEBUG to the Builder's debug flag.
            return new ReportAssemble(this);
        }
    }
}
