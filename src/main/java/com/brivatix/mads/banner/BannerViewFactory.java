package com.brivatix.mads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Views the banner trackers watch.
 */
public class BannerViewFactory {

    /**
     * The content view of the activity, else the topmost view of the given one (itself while it
     * is not attached); null with neither.
     */
    public static View findRootView(Context context, View view) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                return content;
            }
        }
        if (view == null) {
            return null;
        }
        View root = view.getRootView();
        View content = root.findViewById(android.R.id.content);
        return content != null ? content : root;
    }

    /** The view a tracked view is checked in: its root view (RenderUtils.RenderHelper.checkVisible). */
    public static View createTrackerView(Context context, View view) {
        return findRootView(context, view);
    }
}
