/*
 * Covers an activity's FrameLayout with a full-screen splash view and later fades it out. A lazily
 * created singleton keeps the view built by the last call to show. hide animates that view's alpha
 * to 0 over 500 ms and detaches it from its parent when the animation ends. Calling show twice
 * replaces the stored reference, so hide then removes only the newest view.
 */
package com.network.gemcb.device;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashOverlay {

    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance = null;
    /**
     * Holds only the most recently shown view; it is null until show runs.
     */
    private View overlayView;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    /**
     * Builds a new view on each call and adds it last with MATCH_PARENT, so it covers and draws
     * above the frame's existing children.
     */
    public void show(Activity activity, FrameLayout frameLayout) {
        overlayView = createOverlayView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        frameLayout.addView(overlayView, layoutParams);
    }

    /**
     * Children are added in drawing order: a full-size center-cropped image with the same drawable
     * as the layout background, then the logo at top center, then a progress bar along the bottom.
     */
    private View createOverlayView(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundResource(R.drawable.acgemcb_launcher_bg);

        ImageView bgImageView = new ImageView(activity);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setBackgroundResource(R.drawable.acgemcb_launcher_bg);
        bgImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        layout.addView(bgImageView);

        ImageView logoImageView = new ImageView(activity);
        logoImageView.setImageResource(R.drawable.acgemcb_launcher_ic);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logoImageView.setLayoutParams(logoParams);
        layout.addView(logoImageView);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Set directly in pixels, so the visual gap changes with screen density.
        progressParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressParams);
        layout.addView(progressBar);

        return layout;
    }

    /**
     * Does nothing if show was never called or the view is already detached.
     */
    public void hide() {
        if (overlayView != null && overlayView.getParent() != null) {
            overlayView.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because the view may have left its parent during the 500 ms
                    // fade.
                    if (overlayView != null && overlayView.getParent() != null) {
                        ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }
}
