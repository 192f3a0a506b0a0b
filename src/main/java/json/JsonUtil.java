package json;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

/** JSON reading and writing of plain beans, on fastjson. */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static JSONObject parseObject(String json) {
        return JSON.parseObject(json);
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
