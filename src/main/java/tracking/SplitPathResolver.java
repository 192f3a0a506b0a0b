package tracking;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ad.redirect.AdData;
import ad.redirect.ProductInfo;

/**
 * The split APKs of an offline ad's product: the other .apk files beside its downloaded base APK.
 */
public class SplitPathResolver {

    public static List<String> resolveSplitPaths(AdData adData) {
        List<String> paths = new ArrayList<>();
        ProductInfo product = adData.getProductInfo();
        String base = product == null ? null : product.getFilePath();
        File[] files = TextUtils.isEmpty(base) ? null : new File(base).getAbsoluteFile().getParentFile().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".apk") && !file.getAbsolutePath().equals(new File(base).getAbsolutePath())) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
