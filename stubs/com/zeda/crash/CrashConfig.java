// Stand-in for com.zeda.crash.CrashConfig of the Zeda crash-collection SDK (private, not served by any registry).
package com.zeda.crash;

public class CrashConfig {

    final boolean showLog;
    final int platform;
    final String sdkVersion;

    private CrashConfig(Builder builder) {
        this.showLog = builder.showLog;
        this.platform = builder.platform;
        this.sdkVersion = builder.sdkVersion;
    }

    public static class Builder {
        private boolean showLog;
        private int platform;
        private String sdkVersion;

        public Builder showLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public CrashConfig build() {
            return new CrashConfig(this);
        }
    }
}
