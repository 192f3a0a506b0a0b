package vast;

/**
 * The VAST progress events of a linear ad.
 */
public enum QuartileEvent {
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile");

    private final String name;

    QuartileEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
