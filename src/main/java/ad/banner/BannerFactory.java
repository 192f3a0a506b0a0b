/*
 * Lazily created singleton that maps a banner type number to a new BaseBanner subclass.
 */
package ad.banner;

public class BannerFactory {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile BannerFactory instance;

    private BannerFactory() {
    }

    public static BannerFactory getInstance() {
        if (instance == null) {
            synchronized (BannerFactory.class) {
                if (instance == null) {
                    instance = new BannerFactory();
                }
            }
        }
        return instance;
    }

    public BaseBanner createBanner(int bannerType) {
        // Each call returns a fresh banner; types 1 and 15 share NativeBanner, and any other type
        // gives null, which callers must check.
        switch (bannerType) {
            case 5:
                return new SingleImageBanner();
            case 3:
                return new MultiImageBanner();
            case 1:
            case 15:
                return new NativeBanner();
            default:
                return null;
        }
    }
}
