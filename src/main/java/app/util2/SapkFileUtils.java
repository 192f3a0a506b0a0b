/*
 * Checks a path for the .sapk suffix; the match is case-sensitive, so a.SAPK returns false.
 */
package app.util2;

import android.text.TextUtils;

/**
 * SAPK安装单元Sapk文件信息
 */
public class SapkFileUtils {
    /**
     * 是否是Sapk文件
     *
     * @param filepath 文件路径
     */
    public static boolean isSapkFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        return filepath.endsWith(".sapk");
    }
}
