package ad.action;

import android.view.View;

/**
 * Contract for attaching to a view and reporting its layout and view type.
 */
public interface AdViewBinder {
    void attachView(View view);

    void detachView();

    int getLayoutId();

    int getViewType();

    Integer getCardLevel();

    boolean isAttached();
}
