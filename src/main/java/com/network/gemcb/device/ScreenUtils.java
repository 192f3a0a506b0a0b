/*
 * Reads screen size values in pixels for a Context. Each method returns 0 for a null context or
 * when a looked-up resource is absent. getContentHeight subtracts one named dimension resource
 * from the display height.
 */
package com.network.gemcb.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import crypto.StringDecryptor;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        int flag = 0;
        if (context != null) {
            // The service name is decrypted at call time and the result is cast to WindowManager.
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, ""));
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Height comes from the default display's metrics. Width, by contrast, comes from
            // resource metrics.
            flag = dm.heightPixels;
        }

        return flag;
    }

    /**
     * Looks up a named dimension resource and gives 0 when its identifier is not found.
     */
    public static int getDimensionPixelSizeById(Context context) {
        int flag = 0;
        if (context != null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
            if (resourceId > 0) {
                flag = resources.getDimensionPixelSize(resourceId);
            }
        }


        return flag;
    }

    public static int getScreenWidth(Context context) {
        int flag = 0;
        if (context != null)
            flag = context.getResources().getDisplayMetrics().widthPixels;

        return flag;
    }

    public static int getResourceHeight(Context context) {
        int flag = 0;

        if (context != null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
            if (resourceId > 0) {
                flag = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return flag;
    }

    /**
     * For example, a 2340 px screen height minus an 80 px resource gives 2260. With a null context
     * both parts are 0.
     */
    public static int getContentHeight(Context context) {
        int flag = getScreenHeight(context) - getResourceHeight(context);
        return flag;
    }
}
