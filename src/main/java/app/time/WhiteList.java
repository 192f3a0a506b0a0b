package app.time;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url helpers of the ad SDK: macro replacement in tracking and landing urls, and the Play Store
 * links that end a click's redirect walk.
 */
public class WhiteList {
    private static final Pattern SCRIPT_SRC = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']");

    /**
     * Replaces __PLACEMENTID__ with the ad's placement (its cache tag) and __SOURCE__ with its
     * source tag.
     */
    public static String replaceMacros(String text, String cacheTag, String sourceTag) {
        return replaceText(replaceText(text, "__PLACEMENTID__", cacheTag), "__SOURCE__", sourceTag);
    }

    public static String replaceText(String text, String macro, String value) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replace(macro, value == null ? "" : value);
    }

    /**
     * The url trimmed, "" for none.
     */
    public static String toString(String url) {
        return url == null ? "" : url.trim();
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * A Play Store link, market:// or play.google.com.
     */
    public static boolean isWhiteListed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost());
    }

    /**
     * A play.google.com details link becomes its market:// link; any other url is returned as is.
     */
    public static String convertUrl(String url) {
        if (!isValidUrl(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        if ("play.google.com".equals(uri.getHost()) && !TextUtils.isEmpty(id)) {
            return "market://details?id=" + id;
        }
        return url;
    }

    /**
     * The src url of a script tag, "" when it has none.
     */
    public static String extractUrl(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        Matcher matcher = SCRIPT_SRC.matcher(tag);
        return matcher.find() ? matcher.group(1) : "";
    }
}
