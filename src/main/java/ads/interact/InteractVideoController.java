/*
 * Owns one view built from the given activity and sdk string. configure pushes a check time, mode
 * and config into the view. The view's three callbacks are relayed to a caller-set listener. show
 * lays the view over an activity's content and starts its timer, and hide detaches it and clears
 * the timer. Both detach the view from any parent first, so a second show, even on another
 * activity, moves the view rather than failing.
 */
package ads.interact;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InteractVideoController {

    private static InteractVideoController instance;
    private com.dorlebex.sdk.api.ui_views.c_2 view;
    private InteractVideoListener interactListener;
    private int mode = 1;
    private String config = null;
    private int mCheckTime = 0;

    public InteractVideoController(Activity activity, String sdk) {
        view = new com.dorlebex.sdk.api.ui_views.c_2(activity);
        view.setSdk(sdk);
    }


    /**
     * The values are stored and forwarded to the view in a single d call.
     */
    public void configure(int checkTime, int mode, String config) {
        this.mCheckTime = checkTime;
        this.mode = mode;
        this.config = config;
        if(view != null){
            view.d( mCheckTime, this.mode, this.config);
        }
    }

    public void setInteractVideoListener(InteractVideoListener listener) {
        this.interactListener = listener;
        if(view != null){
            // A new relay is installed on every call, and it reads interactListener when an event
            // fires, so a null listener turns each callback into a no-op.
            view.setInteractVideoListener(new InteractVideoListener() {
                @Override
                public void onRewardedAdClosed() {
                    if(interactListener != null){
                        interactListener.onRewardedAdClosed();
                    }

                }

                @Override
                public void onInteractClosed() {
                    if(interactListener != null){
                        interactListener.onInteractClosed();
                    }
                }

                @Override
                public void onAdRewarded() {
                    if(interactListener != null){
                        interactListener.onAdRewarded();
                    }
                }
            });
        }
    }

    public void show(Activity activity) {
        if (view != null) {
            try {
                // Android throws if a view that already has a parent is added again, so it is
                // removed first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);


                // The view covers the content area at match-parent size, and its timer starts only
                // after it is attached.
                activity.addContentView(view, params);
                view.startTimer();
            } catch (Exception ex) {
                // A failure here is printed and dropped, so the view may stay unattached.
                ex.printStackTrace();
            }
        }
    }

    public void hide() {
        if (view != null) {
            try {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The timer is cleared even when the view had no parent.
                view.clearTimer();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
