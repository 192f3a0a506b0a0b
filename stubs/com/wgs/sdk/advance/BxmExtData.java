// Stand-in for the BDAdvance ad aggregator's bidding data (com.wgs.sdk.advance; ad network, not rebuilt): a network ad's average price.
package com.wgs.sdk.advance;

public class BxmExtData {
    private final double avgCpm;

    public BxmExtData(double avgCpm) {
        this.avgCpm = avgCpm;
    }

    public double getAvgCpm() {
        return avgCpm;
    }
}
