package app.message;

import java.util.Arrays;
import java.util.List;

/**
 * A download or market message about a promoted app: the product, the ad it came from, its urls
 * and how it is shown.
 */
public class MessageInfo {
    public String packageName;
    public String versionName;
    public int versionCode;
    public String fileName;
    public long fileSize;
    public String placementId;
    public String adId;
    public String pid;
    public String extraParam;
    public String sourceUrl;
    public String creativeId;
    public String format;
    public String cpiParam;
    public String url;
    public String landingUrl;
    public List<String> extraUrls;
    public String label;
    public String subtitle;
    public int flags;
    public String portal;
    public boolean visible;
    public int minVersionCode;
    public MessageOwner owner;
    public MessageCallback callback;

    public static class Builder {
        private final MessageInfo info = new MessageInfo();

        public Builder setTitleInfo(String packageName, String versionName, int versionCode, String fileName, long fileSize) {
            info.packageName = packageName;
            info.versionName = versionName;
            info.versionCode = versionCode;
            info.fileName = fileName;
            info.fileSize = fileSize;
            return this;
        }

        public Builder setPortal(String placementId, String adId) {
            info.placementId = placementId;
            info.adId = adId;
            return this;
        }

        public Builder setIdentity(String pid, String extraParam, String sourceUrl, String creativeId) {
            info.pid = pid;
            info.extraParam = extraParam;
            info.sourceUrl = sourceUrl;
            info.creativeId = creativeId;
            return this;
        }

        public Builder setTargetUrl(String format, String cpiParam) {
            info.format = format;
            info.cpiParam = cpiParam;
            return this;
        }

        public Builder setDetails(String url, String landingUrl, List<String> extraUrls) {
            info.url = url;
            info.landingUrl = landingUrl;
            info.extraUrls = extraUrls;
            return this;
        }

        public Builder setDetails(String url, String landingUrl, String[] extraUrls) {
            return setDetails(url, landingUrl, extraUrls == null ? null : Arrays.asList(extraUrls));
        }

        /** The lowest version of the package that counts as installed. */
        public Builder setCount(int minVersionCode) {
            info.minVersionCode = minVersionCode;
            return this;
        }

        public Builder setOwner(MessageOwner owner, MessageCallback callback) {
            info.owner = owner;
            info.callback = callback;
            return this;
        }

        public Builder setLabel(String label) {
            info.label = label;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            info.subtitle = subtitle;
            return this;
        }

        public Builder setFlags(int flags) {
            info.flags = flags;
            return this;
        }

        /** The portal (entry) the message comes from. */
        public Builder setErrorMessage(String portal) {
            info.portal = portal;
            return this;
        }

        public Builder setVisible(boolean visible) {
            info.visible = visible;
            return this;
        }

        public MessageInfo build() {
            return info;
        }
    }
}
