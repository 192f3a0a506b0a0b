package com.alrebex.bean;

/**
 * What a click needs to know of an ad. Empty until a subclass tells.
 */
public class AdInfo {

    public String getPackageName() {
        return "";
    }

    public String getUniqueId() {
        return "";
    }

    public int getClickJumpType() {
        return 0;
    }

    public String getClickJumpUrl() {
        return "";
    }

    public String getOfferId() {
        return "";
    }

    public int getOfferType() {
        return 0;
    }

    public boolean isWebviewSpider() {
        return false;
    }
}
