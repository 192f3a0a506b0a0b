package ad.types;

import android.content.Context;

import org.json.JSONObject;

/**
 * 广告配置获取器
 */
public interface AdConfigFetcher {
    /**
     * Result codes kept as strings. CODE_1002_ includes its trailing underscore.
     */
    String CODE_999 = "999";
    String CODE_1000 = "1000";
    String CODE_10000 = "10000";
    String CODE_1001 = "1001";
    String CODE_1002_ = "1002_";
    String CODE_1003 = "1003";
    String CODE_1004 = "1004";
    String CODE_1005 = "1005";
    String CODE_10010 = "10010";
    String CODE_10007 = "10007";
    String CODE_10008 = "10008";

    /**
     * 获取配置
     * @param context 上下文
     * @param requestUrl 请求地址
     * @return org.json.JSONObject
     * @throws Exception 异常
     */
    JSONObject fetchConfig(Context context, String requestUrl) throws Exception;
}
