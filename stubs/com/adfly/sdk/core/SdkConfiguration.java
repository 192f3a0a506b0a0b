// Stand-in for the AdFly ad SDK's settings (com.adfly.sdk; ad network, not rebuilt).
package com.adfly.sdk.core;

public class SdkConfiguration {
    public final String appKey;
    public final String appSecret;

    SdkConfiguration(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;

        public Builder appKey(String key) {
            appKey = key;
            return this;
        }

        public Builder appSecret(String secret) {
            appSecret = secret;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(appKey, appSecret);
        }
    }
}
