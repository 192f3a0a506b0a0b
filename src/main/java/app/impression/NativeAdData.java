package app.impression;

import java.util.ArrayList;
import java.util.List;

import vast.TrackingUrl;

/**
 * The native (VAST) data an ad may carry as its extra data: the media, the companion of each
 * orientation, the icon and the trackers.
 */
public class NativeAdData {
    private String title;
    private String primaryUrl;
    private String fallbackVideoUrl;
    private IconInfo iconInfo;
    private Creative portraitCreative;
    private Creative landscapeCreative;
    /**
     * The skip offset in ms, or in percent of the duration when skipPercent is set.
     */
    private Integer skipOffset;
    private boolean skipPercent;
    private final List<TrackingUrl> quartileTrackers = new ArrayList<>();
    private final List<TrackingUrl> pathUrls = new ArrayList<>();
    private final List<TrackingUrl> trackUrls = new ArrayList<>();
    private final List<TrackingUrl> keyUrls = new ArrayList<>();
    private final List<TrackingUrl> cookieUrls = new ArrayList<>();
    private final List<TrackingUrl> sourceUrls = new ArrayList<>();
    private final List<TrackingUrl> aliasUrls = new ArrayList<>();
    private final List<TrackingUrl> optionUrls = new ArrayList<>();

    /**
     * A companion creative: its resource and its trackers.
     */
    public static class Creative {
        private String resourceUrl;
        private final List<TrackingUrl> urlList = new ArrayList<>();

        public String getResourceUrl() {
            return resourceUrl;
        }

        public List<TrackingUrl> getUrlList() {
            return urlList;
        }
    }

    public static class IconInfo {
        private Image image;

        public Image getImage() {
            return image;
        }
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The companion for orientation 0 (landscape) or 1 (portrait), null when there is none.
     */
    public Creative getCreativeByOrientation(int orientation) {
        return orientation == 0 ? landscapeCreative : portraitCreative;
    }

    /**
     * The skip point in ms for a video of the given length, null when the ad sets none.
     */
    public Integer getSkipPoint(int duration) {
        if (skipOffset == null) {
            return null;
        }
        return skipPercent ? duration * skipOffset / 100 : skipOffset;
    }

    public String getTitle() {
        return title;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public String getFallbackVideoUrl() {
        return fallbackVideoUrl;
    }

    public IconInfo getIconInfo() {
        return iconInfo;
    }

    public List<TrackingUrl> getQuartileTrackers() {
        return quartileTrackers;
    }

    public List<TrackingUrl> getPathUrls() {
        return pathUrls;
    }

    public List<TrackingUrl> getTrackUrls() {
        return trackUrls;
    }

    public List<TrackingUrl> getKeyUrls() {
        return keyUrls;
    }

    public List<TrackingUrl> getCookieUrls() {
        return cookieUrls;
    }

    public List<TrackingUrl> getSourceUrls() {
        return sourceUrls;
    }

    public List<TrackingUrl> getAliasUrls() {
        return aliasUrls;
    }

    public List<TrackingUrl> getOptionUrls() {
        return optionUrls;
    }
}
