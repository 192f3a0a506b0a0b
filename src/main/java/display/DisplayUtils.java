package display;

import android.content.Context;

/**
 * Sizes of the device's display.
 */
public class DisplayUtils {

    /**
     * The status bar's height in px, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
