package ad.redirect;

import org.json.JSONObject;

/**
 * The "creative" of a server ad: its id, version and format, the media urls and texts, its size
 * and the player settings of a full-screen creative.
 */
public class CreativeData {
    public final String reserveId;
    private final String creativeId;
    private final int version;
    private final int formatId;
    private final String imageUrl;
    private final String videoUrl;
    private final String fallbackVideoUrl;
    private final String iconUrl;
    private final String title;
    private final String subTitle;
    private final String description;
    private final String ctaText;
    private final String jsTag;
    private final float width;
    private final float height;
    private final int orientation;
    private final int fitMode;
    private final boolean mraid;
    private final boolean volumeControl;
    private final boolean soundEnabled;
    private final boolean fullAd;
    private final int rewardSeconds;
    private final int closePoint;
    private final int skipPoint;
    private final AdContent adContent;

    public CreativeData(JSONObject json) {
        creativeId = json.optString("creative_id");
        version = json.optInt("creative_ver");
        formatId = json.optInt("format_id");
        reserveId = json.optString("reserve_id");
        imageUrl = json.optString("image_url");
        videoUrl = json.optString("video_url");
        fallbackVideoUrl = json.optString("fallback_video_url");
        iconUrl = json.optString("icon_url");
        title = json.optString("title");
        subTitle = json.optString("sub_title");
        description = json.optString("description");
        ctaText = json.optString("cta_text");
        jsTag = json.optString("js_tag");
        width = (float) json.optDouble("width", 0);
        height = (float) json.optDouble("height", 0);
        orientation = json.optInt("orientation");
        fitMode = json.optInt("fit_mode");
        mraid = json.optBoolean("mraid");
        volumeControl = json.optBoolean("volume_control");
        soundEnabled = json.optBoolean("sound", true);
        fullAd = json.optBoolean("full_ad");
        rewardSeconds = json.optInt("reward_time");
        closePoint = json.optInt("close_point", 0);
        skipPoint = json.optInt("skip_point", -1);
        JSONObject landing = json.optJSONObject("landing");
        adContent = landing == null ? null : new AdContent(landing);
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * The creative version; a higher one replaces the stored ad.
     */
    public int getVersion() {
        return version;
    }

    /**
     * The creative format (ErrorCodes sorts the formats).
     */
    public int getFormatId() {
        return formatId;
    }

    public AdContent getAdContent() {
        return adContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFallbackVideoUrl() {
        return fallbackVideoUrl;
    }

    public String getFallbackUrl() {
        return fallbackVideoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return description;
    }

    /**
     * The call-to-action text.
     */
    public String getAdSize() {
        return ctaText;
    }

    public String getCtaText() {
        return ctaText;
    }

    /**
     * The script tag of a web creative.
     */
    public String getSourceTag() {
        return jsTag;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * 1 = landscape.
     */
    public int getOrientation() {
        return orientation;
    }

    public int getFitMode() {
        return fitMode;
    }

    public boolean isMraid() {
        return mraid;
    }

    public boolean hasVolumeControl() {
        return volumeControl;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * True for a full-screen creative, which counts down to its skip point.
     */
    public boolean isFullAd() {
        return fullAd;
    }

    /**
     * Seconds of play that earn the reward.
     */
    public int getRewardSeconds() {
        return rewardSeconds;
    }

    /**
     * Seconds before the close button shows; -1 = never.
     */
    public int getClosePoint() {
        return closePoint;
    }

    /**
     * Seconds before the ad can be skipped; -1 = never.
     */
    public int getSkipPoint() {
        return skipPoint;
    }
}
