package com.dorlebex.sdk.api.ui_views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdItem;

/** The small clickable overlay of a Newbyear ad: a solid tile of the given size with the ad's title. */
public class f_2 extends FrameLayout {

    public f_2(Activity activity, AdItem adItem, int width, int height) {
        super(activity);
        setMinimumWidth(width);
        setMinimumHeight(height);
        setBackgroundColor(0xFFE53935);
        setClickable(true);
        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        if (adItem != null && adItem.title != null) {
            title.setText(adItem.title);
        }
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
