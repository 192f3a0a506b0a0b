/*
 * Overlay container that decides on each finger-down whether the whole gesture belongs to it. It
 * does this by testing the touch point against the hit rectangles held by WebViewManager. While a
 * gesture is kept, both intercepting and touch handling report it as consumed, so child views lose
 * the rest of that gesture.
 */
package app.webview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class TouchInterceptLayout extends FrameLayout {


    /**
     * Set on each ACTION_DOWN and read for the rest of the gesture; it keeps its previous value
     * when the hit rect array is null.
     */
    private boolean consumeTouch = false;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public TouchInterceptLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A gesture that starts inside one of the registered hit rects is kept by this layout
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean b = false;
            SparseArray<RectF> items = WebViewManager.getInstance().getHitRects();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Touch coordinates here are local to this layout, so the rects must use the
                    // same space; for example, a rect 0,0,100,100 catches a down at 50,50.
                    if (items.valueAt(i).contains(ev.getX(), ev.getY())) {
                        b = true;
                        break;
                    }
                }
                consumeTouch = b;
            }
        }
        if (consumeTouch) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true keeps the following move and up events coming to this layout instead of
        // passing them on.
        if (consumeTouch) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

}
