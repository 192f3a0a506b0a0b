// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): its settings.
package com.dorvanor.sdk.manager;

public final class BDAdvanceConfig {
    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();
    private boolean debug;

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
