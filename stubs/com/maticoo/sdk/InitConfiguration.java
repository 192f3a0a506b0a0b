// Stand-in for the Maticoo ad SDK's settings (com.maticoo.sdk; ad network, not rebuilt).
package com.maticoo.sdk;

public class InitConfiguration {
    public final String appKey;
    public final boolean logEnable;

    InitConfiguration(String appKey, boolean logEnable) {
        this.appKey = appKey;
        this.logEnable = logEnable;
    }

    public static class Builder {
        private String appKey;
        private boolean logEnable;

        public Builder appKey(String key) {
            appKey = key;
            return this;
        }

        public Builder logEnable(boolean enable) {
            logEnable = enable;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(appKey, logEnable);
        }
    }
}
