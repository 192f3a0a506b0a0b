/*
 * Decodes Base64 text into a string with one fallback: if decoding fails, the '=' padding is
 * stripped, the stripped text is reported as a decode_err stats event on a background task, and
 * decoding is retried once.
 */
package app.util2;

import android.util.Base64;

import java.util.LinkedHashMap;

import ad.core.Task;
import ad.core.TaskExecutor;
import san.stats.SanStatsHelper;

public class Base64Utils {
    private static void reportDecodeError(final String value) {
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() throws Exception {
                LinkedHashMap<String, String> kv = new LinkedHashMap<>();
                kv.put("str", value);
                SanStatsHelper.onEvent(AppStore.getAppContext(), "decode_err", kv);
            }
        });
    }

    /**
     * 解码 Base64 协议数据。
     * <p/>
     * 解码失败时去掉 "=" 号后再试一次。
     *
     * @param str Base64 编码的字符串
     * @return 解码后的明文
     */
    public static String decodeBase64Safe(String str) {
        try {
            // Decoded bytes become a String through the platform default charset.
            return new String(Base64.decode(str, Base64.DEFAULT));
        } catch (Throwable ignored) {
            try {
                str = str.replaceAll("=", "");
                // The report is queued before the retry, so it is sent even when the second
                // attempt succeeds.
                reportDecodeError(str);
                return new String(Base64.decode(str, Base64.DEFAULT));
            } catch (Throwable ignored1) {
                // 还是解码不了的话，返回去掉 "=" 后的字符串
                return str;
            }
        }
    }

}
