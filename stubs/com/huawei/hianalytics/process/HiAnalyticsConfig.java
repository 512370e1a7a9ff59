// Stand-in for the HiAnalytics SDK's collector settings: it keeps what the app sets.
package com.huawei.hianalytics.process;

public final class HiAnalyticsConfig {
    public final String channel;
    public final String collectUrl;
    public final boolean enableUuid;

    HiAnalyticsConfig(Builder builder) {
        channel = builder.channel;
        collectUrl = builder.collectUrl;
        enableUuid = builder.enableUuid;
    }

    public static final class Builder {
        private String channel;
        private String collectUrl;
        private boolean enableUuid;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public Builder setEnableUUID(boolean enableUuid) {
            this.enableUuid = enableUuid;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
