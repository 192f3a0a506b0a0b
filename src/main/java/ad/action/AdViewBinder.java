package ad.action;

import android.view.View;

/**
 * An ad view's impression as ViewImpressionTracker checks it: the view must show getViewId()
 * percent of itself (or getCardLevel() pixels, when not null) for getLayoutId() milliseconds; then
 * attachView(view) records the impression and detachView() closes it. isInvalid(): nothing to record.
 */
public interface AdViewBinder {
    void attachView(View view);

    void detachView();

    int getLayoutId();

    int getViewId();

    Integer getCardLevel();

    boolean isInvalid();
}
