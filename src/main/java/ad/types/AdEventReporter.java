/*
 * Defines a contract for sending ad events, errors and clicks with string key-value data. The
 * variant with a Class argument also passes a class reference alongside a class name.
 */
package ad.types;

import android.content.Context;

import java.util.HashMap;

/**
 * 广告事件报告
 */
public interface AdEventReporter {
    void report(Context context, String event, HashMap<String, String> data);
    void reportWithClass(Context context, String className, HashMap<String, String> data, Class<?> classRef);
    void reportError(Context context, String errorCode, HashMap<String, String> data);
    void reportClick(Context context, String placementId, HashMap<String, String> params);
}
