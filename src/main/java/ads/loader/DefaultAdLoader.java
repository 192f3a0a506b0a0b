/*
 * Manager that adds nothing to BaseAdLoaderManager; the factory builds it when header bidding is
 * off.
 */
package ads.loader;

import android.content.Context;

/**
 * 广告加载类 用于管理
 */
public class DefaultAdLoader extends BaseAdLoaderManager {
    public DefaultAdLoader(Context context, String placementId) {
        super(context, placementId);
    }
}
