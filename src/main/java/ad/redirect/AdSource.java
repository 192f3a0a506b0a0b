/*
 * Lists where a cached ad came from, each with the integer code that createExistedAds sends for
 * it.
 */
package ad.redirect;

/**
 * 广告数据的来源
 */
public enum AdSource {
    CPD(1),
    OFFLINE(2),
    BOTTOM(3),
    PRECACHE(4),
    NEW_CACHE(5);

    private int value;

    AdSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
