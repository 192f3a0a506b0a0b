/*
 * Gives context-based preference access: a presence check, typed reads with a caller-given
 * default, and string writes.
 */
package ad.types;

import android.content.Context;

public interface PrefsStore {
    boolean contains(Context ctx, String str);

    long getLong(Context ctx, String str, long v);

    boolean getBoolean(Context ctx, String str, boolean v);

    int getInt(Context ctx, String str, int v);

    void putString(Context ctx, String str, String v);

    String getString(Context ctx, String str, String v);
}
