/*
 * Holds a View weakly so it can still be garbage-collected.
 */
package ui.weakref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {
    public ViewRef(View view) {
        super(view);
    }
}
