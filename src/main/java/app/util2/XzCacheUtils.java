/*
 * Resolves URLs to files through Glide: downloadToCache fetches at normal or immediate priority,
 * isUrlCached accepts a looked-up file only if it exists and is longer than one byte, and both
 * turn any exception into a log line and a null or false result. A private routine rebuilds log
 * text from a static key table and offset under FlushSettings.lock.
 */
package app.util2;

import android.text.TextUtils;
import android.widget.ExpandableListView;

import java.io.File;

import app.checksum.AdNetworkUtils;
import crypto2.FlushSettings;
import app.config3.MadsConfig;

public class XzCacheUtils {

    /**
     * Settings read by decryptString: the amount subtracted from each table entry, the two branch
     * flags and the lookup table.
     */
    private static int keyOffset = 201;
    private static boolean forwardMode = true;
    private static boolean useBytesMode = true;
    private static char[] keyTable = {};

    public static File getCacheFile(String url) {
        // Empty or null URLs return null; others are fetched at normal priority.
        if (TextUtils.isEmpty(url) ? false : true) {
            File file = downloadToCache(url, false);
            return file;
        }
        return null;
    }

    public static File downloadToCache(String url, boolean immediate) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Options come from MadsConfig.getDecodedIntConfig() plus the chosen priority, and the
            // File from get() is returned.
            bv.i_2 requestOptions = new bv.i_2()
                    .bw(MadsConfig.getDecodedIntConfig());
            com.bumptech.glide.Priority priority = immediate
                    ? com.bumptech.glide.Priority.IMMEDIATE : com.bumptech.glide.Priority.NORMAL;
            bv.i_2 prioritizedOptions = requestOptions.b(priority);
            return (File) com.bumptech.glide.Glide.with(AppStore.getAppContext()).P(url).a(prioritizedOptions).jN().get();
        } catch (Exception e) {
            qg.Logger.log("SourceXzUtils", decryptString(ExpandableListView.getPackedPositionChild(0L) + 128, null, null, "").intern() + e.getMessage());
            return null;
        }
    }

    public static boolean isUrlCached(String url) {
        if (TextUtils.isEmpty(url) ? true : false) {
            return false;
        }
        try {
            File file = (File) com.bumptech.glide.Glide.with(AppStore.getAppContext()).ka().cC(url).a(new bv.i_2().Q(true)).jN().get();
            if (file != null) {
                if (file.exists()) {
                    // A file of one byte or less counts as not cached.
                    return file.length() > 1L;
                }
            }
            return false;
        } catch (Exception e) {
            qg.Logger.log("SourceXzUtils", "check url cache failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean isNumericString(String str) {
        return AdNetworkUtils.isNumericString(str);
    }

    // 从 keyTable 中按倒序索引还原被隐藏的字符串
    private static String decryptString(int shift, int[] codes, String chars, String latin) {
        // Each branch reads one input: latin bytes when useBytesMode is set, else chars when
        // forwardMode is set, else codes; the unused ones may be null.
        try {
            byte[] bytes = latin != null ? latin.getBytes("ISO-8859-1") : null;
            char[] charArray = chars != null ? chars.toCharArray() : null;
            String result;
            // The loop counters are static fields of FlushSettings, so the whole rebuild holds
            // FlushSettings.lock to stop concurrent callers overwriting each other's counters.
            synchronized (FlushSettings.lock) {
                char[] table = keyTable;
                int offset = keyOffset;
                if (useBytesMode) {
                    char[] out = new char[FlushSettings.shift = bytes.length];
                    FlushSettings.flushCount = 0;
                    while (FlushSettings.flushCount < FlushSettings.shift) {
                        // Input is read back to front: with three inputs, out[0] comes from the
                        // last and out[2] from the first; each index is moved by shift, added here
                        // and subtracted in the other branches, and the table entry is lowered by
                        // offset.
                        out[FlushSettings.flushCount] = (char) (table[bytes[FlushSettings.shift - 1 - FlushSettings.flushCount] + shift] - offset);
                        FlushSettings.flushCount++;
                    }
                    return new String(out);
                }
                if (forwardMode) {
                    char[] out = new char[FlushSettings.shift = charArray.length];
                    FlushSettings.flushCount = 0;
                    while (FlushSettings.flushCount < FlushSettings.shift) {
                        out[FlushSettings.flushCount] = (char) (table[charArray[FlushSettings.shift - 1 - FlushSettings.flushCount] - shift] - offset);
                        FlushSettings.flushCount++;
                    }
                    return new String(out);
                }
                char[] out = new char[FlushSettings.shift = codes.length];
                FlushSettings.flushCount = 0;
                while (FlushSettings.flushCount < FlushSettings.shift) {
                    out[FlushSettings.flushCount] = (char) (table[codes[FlushSettings.shift - 1 - FlushSettings.flushCount] - shift] - offset);
                    FlushSettings.flushCount++;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked Throwable passes through undeclared;
        // callers throw the result only to satisfy the compiler.
        throw (T) thrown;
    }
}
