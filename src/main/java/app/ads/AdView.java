/*
 * Wraps one d_2 view built from an AdItem and relays its three callbacks to a ViewListener. show
 * attaches the view full-screen to the activity the first time and makes it visible, hide only
 * makes it invisible, and remove detaches it and notifies the listener. The activity is held
 * weakly, so show cannot attach the view once that activity has been collected.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.ui_views.d_2;

import java.lang.ref.WeakReference;

public class AdView {
    private ViewListener listener;
    private WeakReference<Activity> activityRef;
    private d_2 view;

    public d_2 getView() {
        return view;
    }

    public AdView(Activity activity, AdItem adItem) {
        // view is always null during construction, so this block always runs.
        if (view == null) {
            activityRef = new WeakReference<>(activity);
            view = new d_2(activity, adItem);
            // The three callbacks map to reward, expiry and removal on this wrapper, in that
            // order.
            view.setH5Listener(new d_2.a_2() {
                @Override
                public void onReward() {
                    AdView.this.onReward();
                }

                @Override
                public void fE() {
                    AdView.this.notifyExpired();
                }

                @Override
                public void fF() {
                    AdView.this.remove();
                }
            });
        }
    }

    public void setListener(ViewListener viewListener) {
        this.listener = viewListener;
    }

    /**
     * Detaches the view and notifies the listener first, then clears the references, after which
     * show, hide and startTimer do nothing.
     */
    public void recycle() {
        remove();
        view.eKo = null;
        view = null;
        listener = null;
    }

    public void startTimer() {
        if (view != null) {
            view.startTimer();
        }
    }

    /**
     * Keeps the view attached, so a later show only needs to make it visible again.
     */
    public void hide() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
            view.clearTimer();
        }
    }

    public void show() {
        if (view != null) {
            // Attaches the view only when it has no parent, so repeated show calls never add it
            // twice.
            if (view.getParent() == null) {
                Activity activity;
                if (activityRef != null && (activity = activityRef.get()) != null) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activity.addContentView(view, layoutParams);
                }
            }
            view.setVisibility(View.VISIBLE);
            view.biO();
            view.biP();
        }
    }

    /**
     * Errors during removal are printed and ignored, and the listener is notified even when view
     * is already null.
     */
    private void remove() {
        if (view != null) {
            try {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.clearTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onRemoved();
        }
    }


    private void onReward() {
        if (listener != null) {
            listener.onReward();
        }
    }


    private void notifyExpired() {
        if (listener != null) {
            listener.onExpired();
        }
    }

    public interface ViewListener {
        void onRemoved();

        void onExpired();

        void onReward();
    }

}
