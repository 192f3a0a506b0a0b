/*
 * Slides a view group vertically from a set offset to its resting translation. It is configured
 * through chained setters and run by start(). The view is hidden and moved to the start offset at
 * once, then made visible only when the animation actually begins. That happens after a start
 * delay read from CloudConfig, so the view does not show at the wrong place while waiting.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.loader.CloudConfig;

public class SlideAnimator {
    private ViewGroup target;
    private int startTranslationY;
    /**
     * No setter assigns this, so it stays 0 and the slide ends at the view's laid-out position.
     */
    private int endTranslationY;
    /**
     * In milliseconds; start() applies it to the whole AnimatorSet, which overrides the child
     * animator's own duration.
     */
    private long duration = 1000;

    public SlideAnimator setStartTranslationY(int startTranslationY) {
        this.startTranslationY = startTranslationY;
        return this;
    }

    public SlideAnimator setTarget(ViewGroup target) {
        this.target = target;
        return this;
    }

    public SlideAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        // With no target set, the call does nothing.
        if (target == null) {
            return;
        }
        target.setVisibility(View.INVISIBLE);
        target.setTranslationY(startTranslationY);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY",
                startTranslationY, endTranslationY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationY);
        animatorSet.setDuration(duration);
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Runs once the start delay has passed, undoing the INVISIBLE set above.
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setStartDelay(CloudConfig.getCardShowTime());
        animatorSet.start();
    }
}
