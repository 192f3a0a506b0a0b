/*
 * Builds and shows UI feedback tied to an Activity: a loading dialog made entirely in code, and a
 * short toast. Before showing anything, both check that the activity is not finishing. From API 17
 * they also check that it is not destroyed, because Activity.isDestroyed exists only from that
 * level. createLoadingDialog returns the Dialog even when it was not shown, so the caller is left
 * to dismiss it.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import crypto.StringDecryptor;

public class DialogHelper {
    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity)
    {
        Dialog dialog = new Dialog(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        // This gives a full-width row with wrap-content height. The padding and corner radius are
        // raw pixel values, not dp, so their visible size changes with screen density.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams1.setMargins(0,0,0,0);

        linearLayout.setLayoutParams(layoutParams1);
        linearLayout.setPadding(16,20,16,20);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color string.
        gradientDrawable.setColor(Color.parseColor(StringDecryptor.getDecodedString(new byte[]{} , "")));
        linearLayout.setBackground(gradientDrawable);
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView msgTxt = new TextView(activity);
        // Weight 1 lets the message take the width left over after the spinner. The 24 left margin
        // is in pixels.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        param.gravity = Gravity.CENTER_VERTICAL;
        param.leftMargin = 24;
        msgTxt.setLayoutParams(param);
        msgTxt.setText(StringDecryptor.getDecodedString(new byte[]{} , ""));

        linearLayout.addView(progressBar);
        linearLayout.addView(msgTxt);
        dialog.setContentView(linearLayout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Only the width is overridden, as 280 dp converted through DeviceUtils.dpToPx for the
        // current density. The height keeps the window default.
        wlp.width = DeviceUtils.dpToPx(activity, 280);
        window.setAttributes(wlp);
        // A transparent window background lets the rounded corners of the GradientDrawable show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (!activity.isFinishing() && !activity.isDestroyed())
            {
                dialog.show();
            }
        }
        else
        {
            if (!activity.isFinishing())
            {
                dialog.show();
            }
        }
        // The dialog is returned whether or not show() ran, so callers cannot assume it is
        // visible.
        return dialog;
    }

    /**
     * Returns without any toast when the activity is finishing or, from API 17, destroyed, using
     * the same guard as the dialog. The message is shown with LENGTH_SHORT.
     */
    public static void showToast(Activity activity, String message) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (activity.isFinishing() || activity.isDestroyed())
            {
                return;
            }
        }
        else
        {
            if (activity.isFinishing())
            {
                return;
            }
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}//End class
