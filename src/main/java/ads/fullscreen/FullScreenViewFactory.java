/*
 * Lazily created singleton that maps a creative type number to the full-screen view that renders
 * it.
 */
package ads.fullscreen;

public class FullScreenViewFactory {
    private static volatile FullScreenViewFactory sInstance;

    private FullScreenViewFactory() {
    }

    public static FullScreenViewFactory getInstance() {
        // Double-checked locking on the volatile field gives one shared instance across threads.
        if (sInstance == null) {
            synchronized (FullScreenViewFactory.class) {
                if (sInstance == null) {
                    sInstance = new FullScreenViewFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Types 2, 4, 7 and 22 share the default view, 3 gets the web view and 5 the single-image
     * view. Any other type returns null, so callers must check.
     */
    public BaseFullScreen createView(int creativeType) {
        switch (creativeType) {
            case 2:
            case 4:
            case 7:
            case 22:
                return new DefaultFullScreenView();
            case 3:
                return new WebFullScreenView();
            case 5:
                return new SingleImageView();
        }
        return null;
    }
}
