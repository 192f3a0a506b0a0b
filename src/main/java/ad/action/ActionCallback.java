package ad.action;

import ad.redirect.AdData;

/**
 * The parameters of one click action on an ad: its urls, the action type and where the click came
 * from.
 */
public class ActionCallback {
    public final AdData adData;
    public int actionType;
    public String deeplinkUrl;
    public String landingUrl;
    public String extraParam;
    public int effectType;
    public int x;
    public int y;
    public String source;
    public int sourceType;
    public boolean topLevel;
    public boolean disabled;

    public ActionCallback(AdData adData, String deeplinkUrl, String landingUrl, int actionType) {
        this.adData = adData;
        this.deeplinkUrl = deeplinkUrl;
        this.landingUrl = landingUrl;
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "ActionCallback{actionType=" + actionType + ", deeplinkUrl=" + deeplinkUrl + ", landingUrl="
                + landingUrl + ", source=" + source + ", sourceType=" + sourceType + ", topLevel=" + topLevel + "}";
    }
}
