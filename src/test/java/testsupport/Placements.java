package testsupport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.function.Predicate;

/** Shared by the placement tests. */
public final class Placements {
    private Placements() {
    }

    /**
     * A config object for code whose field names are hidden strings, which all read "" in this
     * build: it answers the parser's reads in the order the parser makes them.
     */
    public static JSONObject fields(Object... values) {
        return new JSONObject() {
            private int next;

            @Override
            public Object opt(String name) {
                return next < values.length ? values[next++] : null;
            }
        };
    }

    /** The first view on the activity's window that matches, or null. */
    public static View find(Activity activity, Predicate<View> match) {
        return find(activity.getWindow().getDecorView(), match);
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Matches a view laid out at the given size. */
    public static Predicate<View> sized(int width, int height) {
        return v -> v.getLayoutParams() != null && v.getLayoutParams().width == width && v.getLayoutParams().height == height;
    }
}
