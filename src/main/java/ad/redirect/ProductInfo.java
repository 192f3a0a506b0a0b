package ad.redirect;

import org.json.JSONObject;

/**
 * The "product_info" of a server ad: the promoted app and its package file.
 */
public class ProductInfo {
    private final String packageName;
    private final String name;
    private final String desc;
    private final String iconUrl;
    private final String storeUrl;
    private final String url;
    private final String versionName;
    private final int versionCode;
    private final long fileSize;
    private String localPath;

    public ProductInfo(JSONObject json) {
        packageName = json.optString("package_name");
        name = json.optString("name");
        desc = json.optString("desc");
        iconUrl = json.optString("icon_url");
        storeUrl = json.optString("store_url");
        url = json.optString("url");
        versionName = json.optString("version_name");
        versionCode = json.optInt("version_code");
        fileSize = json.optLong("file_size");
        localPath = json.optString("file_path");
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The package name, as the click and download code names it.
     */
    public String getProductName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The product's icon, fetched with the creative's image and video.
     */
    public String getErrorUrl() {
        return iconUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "ProductInfo{package=" + packageName + ", name=" + name + ", version=" + versionName + "("
                + versionCode + "), url=" + url + ", path=" + localPath + ", size=" + fileSize + "}";
    }
}
