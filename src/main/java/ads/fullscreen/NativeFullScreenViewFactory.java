/*
 * Lazily created singleton that maps a creative type to a full-screen view. Unlike
 * FullScreenViewFactory, it gives types 2 and 4 the native view instead of the default one.
 */
package ads.fullscreen;

public class NativeFullScreenViewFactory {
    private static volatile NativeFullScreenViewFactory sInstance;

    private NativeFullScreenViewFactory() {

    }

    public static NativeFullScreenViewFactory getInstance() {
        // Double-checked locking on the volatile field gives one shared instance across threads.
        if (sInstance == null) {
            synchronized (NativeFullScreenViewFactory.class) {
                if (sInstance == null) {
                    sInstance = new NativeFullScreenViewFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Types 7 and 22 get the default view, 3 the web view and 5 the single-image view; any other
     * type returns null.
     */
    public BaseFullScreen createView(int creativeType) {
        switch (creativeType) {
            case 7:
            case 22:
                return new DefaultFullScreenView();
            case 2:
            case 4:
                return new NativeFullScreenView();
            case 3:
                return new WebFullScreenView();
            case 5:
                return new SingleImageView();
        }
        return null;
    }
}
