/*
 * Decides whether the current screen has a notch and estimates its height in pixels. On API 28 and
 * later, detection uses the window's DisplayCutout. Below API 28, it tries a chain of
 * manufacturer-specific probes that use reflection, a system feature and resource lookups, and
 * every probe returns false or 0 when it fails. getNotchHeight first requires hasNotch and then
 * chooses a height source by manufacturer: a dimension resource, a reflected int array, a dp
 * default, fixed pixel constants, or the first cutout rectangle. Most checks need a live Activity,
 * and the cutout checks need its decor view attached to a window.
 */
package com.network.gemcb.device;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

import crypto.StringDecryptor;

public class NotchUtils {
    /**
     * In dp. Converted with display density, so at density 3.0 it gives 96 px.
     */
    private static final int defaultSize = 32;

    /**
     * True only when the reflected flag equals exactly 1. Any failure gives 0 and so false.
     */
    public static boolean hasOemFeatureFlag(Activity activity) {
        int result = readOemIntFlag(StringDecryptor.decrypt(new byte[]{}, ""), activity);
        return result == 1;
    }

    /**
     * Probes only on one manufacturer and otherwise returns 0. It loads a class by name, calls its
     * (String, int) method with the key and 0, and unboxes the result. Missing classes or methods,
     * and wrong return types, are caught and give 0.
     */
    public static int readOemIntFlag(String key, Activity activity) {
        int result = 0;
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class utilClass = classLoader.loadClass(StringDecryptor.decrypt(new byte[]{}, ""));
                Class[] paramTypes = { String.class, Integer.TYPE };
                Method method = utilClass.getMethod(StringDecryptor.decrypt(new byte[]{}, ""), paramTypes);
                Object ret = method.invoke(utilClass, new String(key), new Integer(  0));
                result = (Integer) ret;
            } catch (Exception ret) {
                ret.printStackTrace();
            }
        }

        return result;
    }

    /**
     * There is no manufacturer check. On devices without the reflected class, the loadClass
     * failure is caught and the result is false.
     */
    public static boolean readOemBooleanFlag(Activity activity) {
        boolean result = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class utilClass = classLoader.loadClass(StringDecryptor.decrypt(new byte[]{}, ""));
            Method method = utilClass.getMethod(StringDecryptor.decrypt(new byte[]{}, ""), new Class[0]);
            Object ret = method.invoke(utilClass);
            result = (Boolean) ret;
        } catch (Exception ret) {
            ret.printStackTrace();
        }

        return result;
    }

    /**
     * A plain PackageManager system-feature query with no reflection, so it cannot throw for a
     * missing class.
     */
    public static boolean hasDeviceFeature(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean result = pm.hasSystemFeature(StringDecryptor.decrypt(new byte[]{}, ""));
        return result;
    }

    /**
     * Passes 0x20 as the single int argument to a reflected boolean method. Any reflection or cast
     * failure gives false.
     */
    public static boolean checkOemFeatureBit(Activity activity) {
        boolean result = false;
        try {
            Class utilClass = activity.getClassLoader().loadClass(StringDecryptor.decrypt(new byte[]{}, ""));
            Method method = utilClass.getMethod(StringDecryptor.decrypt(new byte[]{}, ""), new Class[] { Integer.TYPE });
            Object ret = method.invoke(utilClass, new Object[] { 0x20 });
            result = (Boolean) ret;
        } catch (Exception ret) {
            ret.printStackTrace();
        }

        return result;
    }

    /**
     * True only on the matching manufacturer, when the named resource exists (id > 0) and holds a
     * non-empty string.
     */
    private static boolean hasResourceNotch(Activity activity) {
        boolean result = false;

        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))) {
            try {
                Resources resources = activity.getResources();
                int resourceId = resources.getIdentifier(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
                String resourceName = null;
                if (resourceId > 0) {
                    resourceName = resources.getString(resourceId);
                }
                if (resourceName != null && !TextUtils.isEmpty(resourceName)) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns false below API 28, and also when getRootWindowInsets is null, which happens while
     * the decor view is not attached. Call it after the window is shown.
     */
    private static boolean hasDisplayCutout(Activity activity) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * On API 28 and later only the cutout check counts. Below that, the probes run in order and
     * stop at the first true.
     */
    public static boolean hasNotch(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? hasDisplayCutout(activity)
                : (hasOemFeatureFlag(activity) || readOemBooleanFlag(activity) || hasDeviceFeature(activity) || checkOemFeatureBit(activity) || hasResourceNotch(activity));
    }

    /**
     * Returns 0 for a null activity or when hasNotch is false. Otherwise the first manufacturer
     * match decides the height source.
     */
    public static int getNotchHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        int result = 0;
        if (hasNotch(activity)) {
            if (manufacturer.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))
                    || manufacturer.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))) {
                result = getResourceNotchHeight(activity);
            } else if (manufacturer.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))
                    || manufacturer.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))) {
                result = getOemIntArrayValue(activity);
            } else if (manufacturer.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))) {
                // The 32 dp default is scaled by density, so it gives 64 px at density 2.0.
                result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSize, activity.getResources().getDisplayMetrics());
            } else if (manufacturer.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))
                    || manufacturer.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))) {
                // These fixed values are raw pixels and are not scaled by density.
                result = 80;

           } else if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, ""))) {
                result=82;
            } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 版本大于等于 28（9.0 时）
                View decorView = activity.getWindow().getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        if (rects.get(0) != null) {
                            int bottom=rects.get(0).bottom;
                            // Returns the bottom edge of the first cutout rectangle in window
                            // pixels. A rectangle spanning 0 to 89 gives 89.
                            return bottom;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reflects a no-argument method that returns an int array and takes element 1 as the height. A
     * failed load, a missing method, a wrong type or an array shorter than two are all caught and
     * give 0.
     */
    public static int getOemIntArrayValue(Activity activity) {
        int result = 0;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class utilClass = classLoader.loadClass(StringDecryptor.decrypt(new byte[]{}, ""));
            Method method = utilClass.getMethod(StringDecryptor.decrypt(new byte[]{}, ""), new Class[0]);
            Object ret = method.invoke(utilClass);
            int[] retArray = (int[]) ret;
            result = retArray[1];
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads a named dimension resource in pixels. It gives 0 when the identifier is not found (id
     * 0).
     */
    public static int getResourceNotchHeight(Activity activity) {
        int result = 0;
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
