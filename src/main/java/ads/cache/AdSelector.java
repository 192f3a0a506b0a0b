/*
 * Helpers that fill ad macros in text and tracking URLs from an AdData, and that pick a video
 * quality by the number in its resolution label. A label is read as the height before its first
 * "p", so "720p" gives 720, and both pickers skip "AUTO" labels.
 */
package ads.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ad.redirect.AdData;
import ads.redirect.VideoInfo;
import app.time.WhiteList;

public class AdSelector {

    /**
     * Parses the digits before the first "p". A prefix that is not a number throws
     * NumberFormatException, so callers drop empty and "AUTO" labels first.
     */
    private static int parseHeight(String quality) {
        if ("AUTO".equals(quality)) {
            return 0;
        }
        return Integer.parseInt(quality.split("p")[0]);
    }

    public static String replaceAdMacros(String text, AdData adData) {
        return WhiteList.replaceMacros(text, adData.getCacheTag(), adData.getSourceTag());
    }

    /**
     * Null data, or a null or empty list, returns the same list object. Otherwise each URL has its
     * tag macros and then "__VIEWID__" replaced, and the results go into a new list in the same
     * order.
     */
    public static List<String> replaceAdMacrosList(List<String> urls, AdData adData) {
        if (adData == null || urls == null || urls.isEmpty()) {
            return urls;
        }
        List<String> result = new ArrayList<>();
        for (String url : urls) {
            String replaced = WhiteList.replaceMacros(url, adData.getCacheTag(), adData.getSourceTag());
            String combined = WhiteList.replaceText(replaced, "__VIEWID__", adData.getViewId());
            result.add(combined);
        }
        return result;
    }

    /**
     * The >= test lets ties go to the later entry, so for 480p, 720p, 720p the last one is
     * returned. Returns null when no entry has a usable label.
     */
    public static VideoInfo.Quality pickHighestResolution(List<VideoInfo.Quality> qualities) {
        VideoInfo.Quality selected = null;
        int maxRes = 0;
        if (qualities == null || qualities.size() <= 0) {
            return null;
        }
        for (VideoInfo.Quality q : qualities) {
            if (q == null || TextUtils.isEmpty(q.getResolution()) || q.getResolution().equals("AUTO")) continue;
            int height = parseHeight(q.getResolution());
            if (height >= maxRes) {
                maxRes = height;
                selected = q;
            }
        }
        return selected;
    }

    /**
     * Works like the highest pick, and <= likewise prefers the later of two equal heights.
     */
    public static VideoInfo.Quality pickLowestResolution(List<VideoInfo.Quality> qualities) {
        VideoInfo.Quality lowest = null;
        int minRes = Integer.MAX_VALUE;
        if (qualities == null || qualities.size() <= 0) {
            return null;
        }
        for (VideoInfo.Quality q : qualities) {
            if (q == null || TextUtils.isEmpty(q.getResolution()) || q.getResolution().equals("AUTO")) continue;
            int height = parseHeight(q.getResolution());
            if (height <= minRes) {
                minRes = height;
                lowest = q;
            }
        }
        return lowest;
    }

    /**
     * Reads the number after the last "/" that follows the first "p": "1080p/30" splits into
     * "1080" and "/30", then into "" and "30", giving 30. A tail that is not a number gives 0, but
     * a label with nothing after the "p", such as "720p", has no second part and throws before the
     * try.
     */
    public static int parseSuffixNumber(String suffix) {
        if ("AUTO".equals(suffix)) {
            return 0;
        }
        String[] parts = suffix.split("p");
        String[] segments = parts[1].split("/");
        try {
            return Integer.parseInt(segments[segments.length - 1]);
        } catch (Exception e) {
            return 0;
        }
    }
}
