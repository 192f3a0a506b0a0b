/*
 * Thin wrappers over android.util.Log that print only when DEBUG is true. The one-argument v uses
 * TAG, while the one-argument d and e use an empty tag.
 */
package app.device;

import android.util.Log;

public class Logger {
	private static String TAG = strings.StringDecryptor.decrypt(new byte[]{}, "");
	/**
	 * Defaults to false, so each method returns before logging unless it has been set.
	 */
	private static boolean DEBUG;

	public static void v(final String msg) {
		if (!DEBUG) return;
		Log.v(TAG, msg);
	}

	public static void v(final String tag, final String msg) {
		if (!DEBUG) return;
		Log.v(tag, msg);
	}

	public static void d(final String tag, final String msg) {
		if (!DEBUG) return;
		Log.d(tag, msg);
	}

	public static void d(final String msg) {
		if (!DEBUG) return;
		Log.d("", msg);
	}

	public static void e(final String msg) {
		if (!DEBUG) return;
		Log.e("", msg);
	}

	public static void e(final String tag, final String msg) {
		if (!DEBUG) return;
		Log.e(tag, msg);
	}
}
