package ad.core;

/**
 * Ad size given by width and height.
 */
public final class AdSize {

    /**
     * Ad size of 320x50.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Ad size of 300x250.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);


    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the height of the ad.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the width of the ad.
     */
    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "" + width + "*" + height;
    }
}
