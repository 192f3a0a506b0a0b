package ads.interactive;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.appluck.R;

public final class InteractiveAdController {

    public static void start(InteractiveAdActivity activity) {
        if (activity.mode == 1) {
            activity.countdownText.setText("11");
            activity.countdownText.setVisibility(View.GONE);
            activity.controlsLayout.setVisibility(View.GONE);
            scheduleTick(activity);
        } else if (activity.mode == 2) {
            addTimes(activity, 0);
        } else {
            activity.adReady = true;
            activity.countdownText.setVisibility(View.GONE);
            activity.actionButton.setVisibility(View.VISIBLE);
            activity.actionButton.setOnClickListener(v -> activity.closeAd());
        }
    }

    public static void addTimes(InteractiveAdActivity activity, int times) {
        if (activity.mode != 2)
            return;

        activity.timesLeft += times;

        if (activity.timesLeft > 0) {
            String t = activity.getText(R.string.reward_text).toString();
            t = String.format(t, activity.timesLeft);
            activity.countdownText.setText(t);

            activity.iconView.setVisibility(View.VISIBLE);
            activity.countdownText.setVisibility(View.VISIBLE);

            activity.controlsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.adReady = true;
            if (activity.timesLeft == 0) {
                // Уводим панель за левый край экрана
                int density = (int) (activity.getResources()
                        .getDisplayMetrics().density * 21 + 0.5f);
                float width = activity.controlsLayout.getWidth();
                float dx = -1 * width - density;
                TranslateAnimation animation = new TranslateAnimation(0.0f, dx, 0.0f, 0.0f);
                animation.setDuration(1200);
                animation.setFillEnabled(true);
                animation.setFillAfter(false);
                animation.setRepeatCount(0);
                animation.setRepeatMode(Animation.REVERSE);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        activity.controlsLayout.clearAnimation();
                        activity.controlsLayout.setVisibility(View.GONE);
                        activity.iconView.setVisibility(View.GONE);
                        activity.countdownText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                activity.controlsLayout.startAnimation(animation);

                activity.actionButton.setOnClickListener(v -> activity.closeAd());
            }
        }
    }

    public static void countdownTick(InteractiveAdActivity activity) {
        // Текст счётчика хранит оставшиеся секунды
        Integer time = Integer.valueOf(activity.countdownText.getText().toString()) - 1;

        if (time == 0) {
            activity.adReady = true;
            activity.countdownText.setVisibility(View.GONE);

            if (activity.controlsVisible) {
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.actionButton.setVisibility(View.VISIBLE);
            } else {
                activity.controlsLayout.setVisibility(View.GONE);
                activity.actionButton.setVisibility(View.GONE);
            }

            activity.actionButton.setOnClickListener(v -> activity.closeAd());
        } else {
            activity.adReady = false;

            activity.countdownText.setText(time + "");

            if (time == 10) {
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.countdownText.setVisibility(View.VISIBLE);

                int paddingTop = activity.countdownText.getPaddingTop();
                int paddingBottom = activity.countdownText.getPaddingBottom();
                int paddingLeft = (int) (activity.getResources().getDisplayMetrics().density * 8 + 0.5f);
                activity.countdownText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
            }

            scheduleTick(activity);
        }
    }

    public static void scheduleTick(InteractiveAdActivity activity) {
        new Handler().postDelayed(() -> countdownTick(activity), 1000);
    }
}
