package ad.cpi;

/**
 * The kinds of ad event a tracking ping or a CPI report is sent for.
 */
public final class AdEventType {
    public static final int SHOW = 1;
    public static final int CLICK = 2;
    public static final int VIDEO = 3;

    private AdEventType() {
    }
}
