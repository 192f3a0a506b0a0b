/*
 * Turns a JSON payload into an app key, position id, sub-platform and one parameter entry, keeping
 * only the entry of the "params" array whose key value is 100. toJson writes these fields back
 * out, with that single entry under "params". The nested resolver matches each URL's scheme, host
 * and path against a fixed rule list. It then Base64-decodes the rule's query parameter and builds
 * an AdClickInfo from it. parseFirst returns the first valid result across a list of URLs.
 */
package ad.redirect;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config3.MadsConfig;

/**
 * 解析点击链接中以 Base64 形式携带的 JSON 参数。
 */
public class AdClickInfo {

    private String appKey;
    private String posId;
    private String subPf;
    private JSONObject paramItem;

    /**
     * True only when the constructor completed and found an entry with key 100; any exception
     * leaves it false.
     */
    private boolean parsed = false;

    public AdClickInfo(String text) {
        try {
            // Null or empty text leaves every field null, so isValid returns false.
            if (TextUtils.isEmpty(text)) return;
            final JSONObject root = new JSONObject(text);
            appKey = root.optString("");
            posId = root.optString("pos_id");
            subPf = root.optString("sub_pf");
            JSONArray paramArray = root.optJSONArray("params");
            JSONObject tmp = null;
            //取出params数组中键值为100的项，放到paramItem里
            final int length = paramArray.length();
            for (int i = 0; i < length; i++) {
                final JSONObject dict = paramArray.getJSONObject(i);
                final int key = dict.optInt("", -1);
                // Entries lacking the key default to -1 and never match; with keys 5, 100, 100 the
                // loop keeps index 1 and stops.
                if (key == 100) {
                    tmp = dict;
                    break;
                }
            }
            paramItem = tmp;
            parsed = null != tmp;
        } catch (Exception e) {
            parsed = false;
            e.printStackTrace();
        }
    }

    /**
     * @return 返回构造 JSON 字符串。
     */
    public String toJson() {
        try {
            // Without a matched entry the result is an empty string, not partial JSON.
            if (null == paramItem) return "";
            final JSONObject root = new JSONObject();
            root.put("", appKey);
            root.put("pos_id", posId);
            root.put("sub_pf", subPf);
            // "params" here holds the single matched object rather than the original array.
            root.put("params", paramItem);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isValid() {
        return parsed && null != paramItem;
    }

    /**
     * 从点击链接中解析 AdClickInfo
     */
    public static class ClickUrlResolver {

        private static final List<Pair<String, String>> knownRules;

        static {
            knownRules = new ArrayList<>();

            //测试地址
            knownRules.add(new Pair<>("http://test.tracker.example/ping/cpi", "log"));
            //正式地址
            knownRules.add(new Pair<>("http://tracker.example/ping/cpi", "log"));

            // Appended after the two fixed rules, so those are tried first.
            knownRules.addAll(MadsConfig.getCpiParamKeys());
        }


        private static AdClickInfo parseUrl(String url) {
            Uri uri = Uri.parse(url);
            for (int i = 0; i < knownRules.size(); i++) {
                try {
                    Pair<String, String> rule = knownRules.get(i);
                    String host = uri.getHost();
                    String path = uri.getPath();
                    String urlFragment = uri.getScheme() + "://" + host +
                            path;
                    if (!rule.first.equalsIgnoreCase(urlFragment)) continue;

                    String content = uri.getQueryParameter(rule.second);
                    if (TextUtils.isEmpty(content)) continue;

                    // Any decode or parse failure is caught below and the next rule is tried.
                    String decodedContent = new String(Base64.decode(content.getBytes(), Base64.URL_SAFE));
                    AdClickInfo mi = new AdClickInfo(decodedContent);
                    if (!mi.isValid()) {
                        continue;
                    }
                    return mi;

                } catch (Exception e) {
                    continue;
                }
            }
            return null;
        }

        /**
         * Returns the first URL, in list order, that yields valid info, or null if none does.
         */
        public static AdClickInfo parseFirst(List<String> urls) {
            for (String url : urls) {
                AdClickInfo mi = parseUrl(url);
                if (null != mi && mi.isValid())
                    return mi;
            }
            return null;
        }
    }
}
