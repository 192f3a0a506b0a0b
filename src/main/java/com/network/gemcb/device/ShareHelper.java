/*
 * Opens Android share choosers for text or files, copies text to the clipboard, and tracks whether
 * another share may start. shareText and shareFile build an intent, either a generic one or one
 * pinned to an activity that findShareTarget picks by package. They start the chooser for a result
 * with REQUEST_CODE_SHARE and then call beginShare. beginShare clears the static canShare flag,
 * and startShare schedules it to turn true again 3500 ms later on a static Handler. isShareReady
 * reads that flag, and recycle cancels the pending runnable.
 */
package com.network.gemcb.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import crypto.StringDecryptor;

public class ShareHelper {
    public final static int REQUEST_CODE_SHARE = 10;
    @SuppressWarnings("unused")
    public final static int REQUEST_CODE_ALT = 11;
    private static Thread sharingThread;
    /**
     * Public and not final, so callers can change it; findShareTarget compares the requested
     * package against it to choose how the returned intent is built.
     */
    public static String preferredPackage = StringDecryptor.decrypt(new byte[]{}, ""); // Default Share Package
    public final static String defaultText = StringDecryptor.decrypt(new byte[]{}, ""); // Default Share Text
    private static String textMimeType = StringDecryptor.decrypt(new byte[]{}, "");
    private static String imageMimeType = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * Puts the text on the clipboard as a plain-text clip; nothing happens when the service lookup
     * returns null, and a short toast appears only when successText is non-empty.
     */
    public static void copyToClipboard(Context context, String text, String successText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(StringDecryptor.decrypt(new byte[]{}, ""), text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);

            if (!TextUtils.isEmpty(successText)) {
                Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false for a null activity, or for a non-null packageName that findShareTarget cannot
     * match; a null packageName gives a generic intent, so the chooser lists every handler of
     * textMimeType.
     */
    public static boolean shareText(Activity activity, String packageName, String text) {
        if (activity == null) return false;
        Intent intent;
        if (packageName != null) {
            intent = findShareTarget(activity, packageName);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }
        if (intent == null) {
            return false;
        }
        intent.putExtra(StringDecryptor.decrypt(new byte[]{}, ""), text);
        // The chooser is titled with the app name, and its result comes back to the activity under
        // REQUEST_CODE_SHARE.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE);

        beginShare(activity);

        return true;
    }

    @SuppressWarnings("unused")
    private static boolean shareFile(Activity activity, String packageName, String subject, String filePath) {
        if (activity == null) return false;
        if (TextUtils.isEmpty(filePath)) return false;

        File filePhoto = new File(filePath);
        if (!filePhoto.exists()) {
            return false;
        }
        Log.v(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + filePhoto.getAbsolutePath());
        Uri imgUri = null;
        try {
            // From API 24 the URI comes from FileProvider, with an authority made of the app
            // package plus a suffix; earlier versions use a plain file URI. Any exception leaves
            // imgUri null, which the check below turns into false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecryptor.decrypt(new byte[]{}, ""), filePhoto);
            } else {
                imgUri = Uri.fromFile(filePhoto);
            }
        } catch (Exception e) {
        }


        if (imgUri == null)
        {
            Log.v(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
            return false;
        }

        Intent shareIntent;
        if (packageName != null) {
            shareIntent = findShareTarget(activity, packageName);
        } else {
            // Unlike createShareIntent, this bare intent carries no app-name extras and no
            // NEW_TASK flag.
            shareIntent = new Intent(StringDecryptor.decrypt(new byte[]{}, ""));
        }

        if (shareIntent == null) {
            return false;
        }
        // Replaces the text type that findShareTarget set, so a pinned component receives the
        // image type.
        shareIntent.setType(imageMimeType);
        shareIntent.putExtra(StringDecryptor.decrypt(new byte[]{}, ""), imgUri);
        if (!TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(StringDecryptor.decrypt(new byte[]{}, ""), subject);
        }

        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE);

        beginShare(activity);

        return true;
    }

    /**
     * startShare calls recycle first, so sharing again inside the window restarts the 3500 ms wait
     * rather than queueing a second runnable.
     */
    private static void beginShare(Activity activity) {
        canShare = false;
        startShare();
    }

    /**
     * Sets the MIME type and two extras that both hold the app name, and adds NEW_TASK so the
     * intent can also be started from a non-activity context.
     */
    private static Intent createShareIntent(Context context, String mimeType) {
        final Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, ""));
        intent.setType(mimeType);
        intent.putExtra(StringDecryptor.decrypt(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecryptor.decrypt(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Queries handlers for the image type and then for the text type, and scans image results
     * first. The first activity whose package equals packageName gets its component set on a
     * text-type intent. If an app handles both types, its image entry wins. Returns null when
     * nothing matches.
     */
    public static Intent findShareTarget(Context context, String packageName) {
        final Intent textIntent = createShareIntent(context, textMimeType);
        List<ResolveInfo> allShareActivities = context.getPackageManager().queryIntentActivities(textIntent, 0);
        final Intent imageIntent = createShareIntent(context, imageMimeType);
        List<ResolveInfo> imageTargetActivities = context.getPackageManager().queryIntentActivities(imageIntent, 0);
        imageTargetActivities.addAll(allShareActivities);

        for (ResolveInfo info : imageTargetActivities) {
            final ActivityInfo ai = info.activityInfo;
            if (TextUtils.equals(packageName, ai.packageName)) {
                Intent share;
                if (TextUtils.equals(packageName, preferredPackage)) {
                    share = createShareIntent(context, textMimeType);
                } else {
                    share = new Intent(textIntent);
                }
                share.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
                return share;
            }
        }

        return null;
    }

    /**
     * Starts false, so isShareReady reports false until a startShare runnable has run.
     */
    private static boolean canShare=false;

    public static boolean isShareReady() {
        return canShare;
    }

    private static Runnable runnable;

    // Marks sharing as ready again after a short delay
    public static void startShare() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                canShare = true;
            }
        };
        // Example: a share at t=0 and another at t=2000 ms cancel the first runnable, so the flag
        // turns true at t=5500 ms.
        HANDLER.postDelayed(runnable,3500);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * the runnable runs on that thread.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * Afterwards isShareReady stays false until startShare is called again.
     */
    public static void recycle() {
        canShare = false;
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
