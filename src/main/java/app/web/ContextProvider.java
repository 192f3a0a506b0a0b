/*
 * Finds the foreground activity and the application by reflection on android.app.ActivityThread
 * and caches the last results in public static fields. getCurrentActivity throws InitException on
 * any reflection failure, while getApplication logs the failure and returns null. getContext
 * combines the two, preferring the activity and falling back to the application.
 */
package app.web;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import app.error.InitException;

public final class ContextProvider {
    public static Activity currentActivity;
    public static Application application;

    /**
     * Reads the activity records map of the current ActivityThread. With one record, its activity
     * is returned even if it is paused. With several, it returns the first unpaused one in the
     * order values() yields, or null if all are paused. Example: records A paused and B resumed
     * give B.
     */
    public static Activity getCurrentActivity() {
        try {
            // 获取ActivityThread实例对象
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

            Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThreadObject = currentActivityThread.invoke(null);

            // 从ActivityThread对象中获取mActivities
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<?, ?> mActivities = (Map<?, ?>) mActivitiesField.get(currentActivityThreadObject);

            // Returns null without touching currentActivity, so that field keeps its older value.
            if (mActivities == null || mActivities.size() <= 0) {
                return null;
            }
            if (mActivities.size() == 1) {
                for (Object activityRecord : mActivities.values()) {
                    // 获取Record对象中的Activity对象
                    Class<?> activityRecordClass = activityRecord.getClass();
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            } else {
                // Cleared first so that, when every record is paused, null is returned instead of
                // an older activity.
                currentActivity = null;
                for (Object activityRecord : mActivities.values()) {
                    // 获取Record对象中的Activity对象
                    Class<?> activityRecordClass = activityRecord.getClass();
                    // 判断Activity是否处于活动状态
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        currentActivity = (Activity) activityField.get(activityRecord);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            int code = InitException.code;
            Log.e("AppLuckSDK", "getCurrentActivity error", e);
            throw new InitException();
        }
        return currentActivity;
    }

    public static Application getApplication() {
        try {
            // Only a successful lookup is cached; on failure the method returns null and the next
            // call tries again.
            if (application == null) {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
            }
            return application;
        } catch (Throwable e) {
            Log.e("ApplicationContextUtil", "getCurrentApplication error", e);
            return null;
        }
    }

    public static Context getContext() {
        Activity activity = null;
        try {
            activity = getCurrentActivity();
        } catch (InitException e) {
            Log.e("AppLuckSDK", "getContext error", e);
        }
        if (activity != null) {
            return activity;
        }
        return getApplication();
    }
}
