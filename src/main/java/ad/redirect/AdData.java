/*
 * Holds one ad parsed from JSON and serves it to display, click and tracking code. The
 * one-argument constructor reads a full server ad object and runs a chain of parse helpers for
 * creative, app info, tracking URL lists, offline policy, video extension, landing filters, action
 * trackers, VAST, product info and reservation data. The three-argument constructor rebuilds a
 * smaller subset from cached JSON and leaves the remaining fields at their defaults. URL and
 * tracker getters run AdSelector macro replacement on every call instead of keeping results.
 * Callers set runtime state after construction, such as session, priority, source, size, request
 * time, cache key and network state through checkOfflineStatus, and later getters read that state.
 */
package ad.redirect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.cache.AdSelector;
import ad.action.ActionCallback;
import app.time.ServerClock;
import app.time.WhiteList;
import app.util2.ExposureUtil;
import app.util2.StringUtils;
import app.util2.TimeUtils;
import decode.DecoderState;
import logging.Logger;

public class AdData {
    /**
     * Subtracted from every character that decodeString produces; it is static and not final, so
     * changing it changes every later decode in the process.
     */
    private static int decodeOffset = 35;

    // 还原内置的编码字符串：逐字符偏移，可选循环移位与倒序
    private static String decodeString(String str, boolean isBuild, int step, int len, int offset) {
        // The encoded strings were emptied from this copy: an empty input gives the empty string.
        if ("".equals(str)) return "";
        // Only the first len characters of the input are read, so len must not exceed the input
        // length.
        char[] data = null;
        if (str != null) {
            data = str.toCharArray();
        }
        String var;
        // The loop index and scratch values are static DecoderState fields shared by all callers,
        // so the whole decode runs under DecoderState.lock to keep concurrent calls from
        // overwriting each other's counter.
        synchronized (DecoderState.lock) {
            char[] result = new char[len];
            DecoderState.reverseBits1 = 0;
            while (DecoderState.reverseBits1 < len) {
                DecoderState.copyState = data[DecoderState.reverseBits1];
                // Each output character is the input character plus step minus decodeOffset, cut
                // to a char: input code 100 with step 2 gives 100 + 2 - 35 = 67.
                result[DecoderState.reverseBits1] = (char) (DecoderState.copyState + step);
                result[DecoderState.reverseBits1] -= decodeOffset;
                DecoderState.reverseBits1++;
            }
            // A positive offset rotates the result left by that many places: with len 5, "abcde"
            // and offset 2, the first two characters move to the end, giving "cdeab"; offset must
            // not exceed len.
            if (offset > 0) {
                DecoderState.rotateDistance = offset;
                char[] copy = new char[len];
                System.arraycopy(result, 0, copy, 0, len);
                System.arraycopy(copy, 0, result, len - DecoderState.rotateDistance, DecoderState.rotateDistance);
                System.arraycopy(copy, DecoderState.rotateDistance, result, 0, len - DecoderState.rotateDistance);
            }
            // The reversal runs after the rotation, so "cdeab" becomes "baedc"; doing the two
            // steps in the other order would give a different string.
            if (isBuild) {
                char[] build = new char[len];
                DecoderState.reverseBits1 = 0;
                while (DecoderState.reverseBits1 < len) {
                    build[DecoderState.reverseBits1] = result[len - DecoderState.reverseBits1 - 1];
                    DecoderState.reverseBits1++;
                }
                result = build;
            }
            var = new String(result);
        }
        return var;
    }

    /**
     * Filled only through setCacheTag; neither constructor reads it from JSON.
     */
    private String cacheTag;

    /**
     * 页面源地址
     */
    private String sourceUrl;

    /**
     * 来源标识
     */
    private String sourceTag;

    /**
     * 请求时间
     */
    private long requestTime = 0;

    /**
     * 会话 ID
     */
    private String sessionId = "0";

    /**
     * 优先级
     */
    private String priority = "-1";

    /**
     * 显示方式
     */
    private String displayMode = "NORMAL";

    /**
     * 来路 URl
     */
    private String referrer = "";

    /**
     * Backs isCounted and isNotCounted: 0 means counted, exactly 1 means not counted, and each
     * incrementCount adds one, so after two increments both checks return false.
     */
    private int countFlag = 0;

    /**
     * Width and height are filled only by setWidth and setHeight and stay 0 until a caller sets
     * them.
     */
    private int width = 0;

    private int height = 0;

    /**
     * Set only by setFromCache; both constructors leave it false, the cache constructor included.
     */
    private boolean fromCache;

    /**
     * 广告 Id
     */
    private String orderId;

    /**
     * The first constructor reads "view_id" directly; the cache constructor reads it only when
     * hasOfflineInfo is true, otherwise it stays null.
     */
    private String viewId;

    /**
     * 广告行为类型
     */
    private int actionType;

    /**
     * 点击落地地址
     */
    private String landingPage;

    /**
     * deeplink
     */
    private String deeplinkUrl;

    /**
     * True when "ad_logo" is 1 or absent, because the default passed to optInt is 1.
     */
    private boolean hasAdLogo;

    /**
     * Stays null when "creative" is absent or does not parse; getFormatId, getIndex,
     * getCreativeErrorMessage and getCreativeInfo then fall back to 0, "" or null.
     */
    private CreativeData creative;

    /**
     * 缓存 key -> 当前天数 + "_" + 0
     */
    private String cacheKey;

    /**
     * URL template that getDecodedLandingUrl passes through macro replacement on each call; the
     * cache constructor never assigns it, and setEncodedCreativeUrl replaces it.
     */
    private String encodedCreativeUrl;

    /**
     * 0 when "modify_time" is absent, since optLong defaults to 0.
     */
    private final long modifyTime;

    /**
     * 是否支持缓存
     */
    private final boolean supportCache;

    /**
     * 待匹配包名
     */
    private final String matchAppPkg;

    /**
     * 是否离线广告
     */
    private boolean offlineAd;

    /**
     * 是否底部广告
     */
    private final boolean bottom;

    /**
     * 是否开屏广告
     */
    private final boolean startup;

    /**
     * One of the five flags isRenderable checks.
     */
    private boolean newCache;

    /**
     * 是否需要落地页数据
     */
    private final boolean needLandingPage;

    /**
     * 是否有效
     */
    private final boolean valid;

    /**
     * 应用信息
     */
    private AppInfo appInfo;

    /**
     * 离线广告元信息
     */
    private AdPolicy offline;

    /**
     * 视频广告属性
     */
    private VideoExt videoExt;

    /**
     * Holds the VAST "content" text, or the VAST "url" when there is no content; null when there
     * is no "vast" object.
     */
    private String errorText;

    /**
     * First entry that AdClickInfo.ClickUrlResolver.parseFirst resolves from impTrackUrls;
     * recomputed whenever that list grows, and serialised by getImpTrackUrl.
     */
    private AdClickInfo impTrackUrl;

    /**
     * These lists are only appended to; their getters pass them through
     * AdSelector.replaceAdMacrosList on every call, and only the first constructor fills them from
     * JSON.
     */
    private final List<String> clickTrackUrls = new ArrayList<>();
    private final List<String> secondClickTrackUrls = new ArrayList<>();
    private final List<String> impTrackUrls = new ArrayList<>();
    private final List<String> secondImpTrackUrls = new ArrayList<>();
    private final List<String> landingClickTrackUrls = new ArrayList<>();
    private final List<String> landingImpTrackUrls = new ArrayList<>();
    private final List<String> detailClickTrackUrls = new ArrayList<>();
    private final List<String> detailImpTrackUrls = new ArrayList<>();

    /**
     * 效果监测
     */
    private final List<String> effectTrackUrls = new ArrayList<>();

    /**
     * 落地页过滤规则
     */
    private final List<String> filters = new ArrayList<>();

    /**
     * adshonor 监测 url
     */
    private final List<String> adshonorTrackers = new ArrayList<>();

    /**
     * advertiser 监测 url
     */
    private final List<String> advertiserTrackers = new ArrayList<>();

    /**
     * Defaults to 0 and is assigned only in the first constructor.
     */
    private long delay = 0;

    /**
     * 0 when "ad_type" is absent; the cache constructor never reads it.
     */
    private int adType = 0;

    /**
     * Attached by callers through setExtraData and handed back by getExtraData; nothing else in
     * this class reads it.
     */
    private Object extraData;

    /**
     * Layout type and ad format default to 0 and are assigned only in the first constructor.
     */
    private int layoutType = 0;

    private int adFormat = 0;

    /**
     * Defaults to 1, and the first constructor also reads it with a default of 1.
     */
    private int position = 1;

    /**
     * Null unless "product_info" parses; getProductName and getProductDesc return "" in that case.
     */
    private ProductInfo productInfo;

    /**
     * 预约广告
     */
    @Nullable
    private ReservationConfig reservation;

    /**
     * The order of steps matters: parseCreativeData runs before parseReserveData, which reads
     * creative.reserveId, and parseExtras and parseVast let a JSONException escape when "offline",
     * "video_ext" or "vast" is present but not an object, while the other helpers catch and log
     * their own failures.
     */
    public AdData(JSONObject jsonObject) throws JSONException {
        jsonObject.toString();
        orderId = jsonObject.optString("");
        jsonObject.optString("order_id");
        viewId = jsonObject.optString("view_id");
        actionType = jsonObject.optInt("action_type");
        jsonObject.optInt("sub_action_type");
        jsonObject.optLong("valid_imp_duration", 3600000L);
        landingPage = jsonObject.optString("landing_page");
        deeplinkUrl = jsonObject.optString("deeplink_url");
        hasAdLogo = jsonObject.optInt("ad_logo", 1) == 1;
        long uptimeMillis = SystemClock.uptimeMillis();
        // The key name comes from decodeString with computed arguments, and the value read under
        // it is passed through StringUtils.trimOrEmpty before being stored.
        encodedCreativeUrl = StringUtils.trimOrEmpty(jsonObject.optString(decodeString("", false,
                141 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), 19 - MotionEvent.axisFromString(""),
                Color.alpha(0) + 15).intern()));
        parseCreativeData(jsonObject);
        // Whole days since the Unix epoch in UTC followed by "_0": at 172800000 ms this gives
        // "2_0", which getCacheDayCount later compares with the current day.
        cacheKey = System.currentTimeMillis() / 86400000L + "_0";
        modifyTime = jsonObject.optLong("modify_time");
        supportCache = jsonObject.optInt("support_cache", 0) == 1;
        delay = jsonObject.optLong("", 0L);
        adType = jsonObject.optInt("ad_type", 0);
        layoutType = jsonObject.optInt("", 0);
        adFormat = jsonObject.optInt("", 0);
        matchAppPkg = jsonObject.optString("match_app_pkg");
        offlineAd = jsonObject.optInt("is_offline", 0) == 1;
        bottom = jsonObject.optInt("is_bottom", 0) == 1;
        startup = jsonObject.optInt("is_startup", 0) == 1;
        newCache = jsonObject.optInt("is_new_cache", 0) == 1;
        jsonObject.optInt("cycle_play_count", 1);
        jsonObject.optString("bind_oneshot_id");
        parseAppInfo(jsonObject);
        jsonObject.optInt("animation_type", 1);
        jsonObject.optInt(decodeString("", true,
                142 - (ViewConfiguration.getEdgeSlop() >> 16), Drawable.resolveOpacity(0, 0) + 13,
                13 - KeyEvent.keyCodeFromString("")).intern(), 0);
        needLandingPage = jsonObject.optInt("need_landing_page", 0) == 1;
        jsonObject.optInt("ad_in_keep_popup", 0);
        position = jsonObject.optInt("", 1);
        // Because valid is final and set to true in both constructors, isValid is true for every
        // constructed object and getLevel returns actionType unchanged.
        valid = true;
        // These helpers run after the scalar fields are set, so AdPolicy and VideoExt, which
        // receive this object, already see them; errorText, productInfo and reservation are still
        // unset at that point.
        parseTrackUrls(jsonObject);
        parseExtras(jsonObject);
        parseLandingExt(jsonObject);
        parseActionTracker(jsonObject);
        parseVast(jsonObject);
        parseProductInfo(jsonObject);
        parseReserveData(jsonObject);
    }

    /**
     * @param json           cache json
     * @param hasVideoExt    是否有视频数据需要解析
     * @param hasOfflineInfo 是否有离线信息需要解析
     * @throws JSONException 解析失败
     */
    public AdData(JSONObject json, boolean hasVideoExt, boolean hasOfflineInfo) throws JSONException {
        // Fields this constructor does not read keep their declared defaults: actionType 0,
        // landingPage and deeplinkUrl null, every tracker list empty, and appInfo, productInfo and
        // reservation null.
        orderId = json.optString("");
        matchAppPkg = json.optString("match_app_pkg");
        modifyTime = json.optLong("modify_time");
        json.optInt("animation_type", 1);
        needLandingPage = json.optInt("need_landing_page", 0) == 1;
        json.optInt("ad_in_keep_popup", 0);
        json.optString("bind_oneshot_id");
        offlineAd = json.optInt("is_offline", 0) == 1;
        bottom = json.optInt("is_bottom", 0) == 1;
        startup = json.optInt("is_startup", 0) == 1;
        supportCache = json.optInt("support_cache", 0) == 1;
        newCache = json.optInt("is_new_cache", 0) == 1;
        valid = true;
        // The cache key is rebuilt from today's date, not restored from the cached JSON, so a
        // cached ad starts at a count of 0 unless setCacheKey is called afterwards.
        this.cacheKey = System.currentTimeMillis() / 86400000L + "_0";
        parseCreativeData(json);
        // The offline policy and view id are restored only when the caller asks for offline info;
        // otherwise getOffline stays null and every offline getter returns its fallback.
        if (hasOfflineInfo) {
            if (json.has("offline")) {
                offline = new AdPolicy(json.getJSONObject("offline"), this);
            }
            viewId = json.optString("view_id");
        }
        // Video and VAST data are restored only when requested, and the VAST branch applies the
        // same content-before-url rule as parseVast.
        if (hasVideoExt) {
            if (json.has("video_ext")) {
                videoExt = new VideoExt(json.getJSONObject("video_ext"), this);
            }
            if (json.has("vast")) {
                JSONObject vast = json.getJSONObject("vast");
                if (vast.has("content")) {
                    errorText = vast.getString("content");
                } else if (vast.has("url")) {
                    errorText = vast.getString("url");
                }
            }
        }
    }

    /**
     * Any exception from AppInfo construction is logged and leaves appInfo null, so a bad
     * "app_info" never aborts the constructor.
     */
    private void parseAppInfo(JSONObject json) {
        try {
            if (json.has("app_info")) {
                appInfo = new AppInfo(json.getJSONObject("app_info"));
            }
        } catch (Exception e) {
            Logger.error("Mads.AdData", e.getMessage());
        }
    }

    /**
     * getJSONObject throws when "offline" or "video_ext" holds a non-object value, and because
     * this method does not catch, the exception ends the constructor.
     */
    private void parseExtras(JSONObject json) throws JSONException {
        if (json.has("offline")) {
            offline = new AdPolicy(json.getJSONObject("offline"), this);
        }
        if (json.has("video_ext")) {
            videoExt = new VideoExt(json.getJSONObject("video_ext"), this);
        }
        if (json.has("")) {
            JSONObject extras = json.optJSONObject("");
            if (extras == null) {
                return;
            }
            extras.optInt("auto_landing", 0);
        }
    }

    /**
     * optString returns the value as text that is then reparsed, so "reservation_app" may be a
     * nested object or a string holding JSON; the creative's reserveId, or "" when there is no
     * creative, is handed to update.
     */
    private void parseReserveData(JSONObject json) {
        try {
            if (json.has("reservation_app")) {
                reservation = new ReservationConfig(new JSONObject(json.optString("reservation_app")));
                reservation.update(creative != null ? creative.reserveId : "");
            }
        } catch (Exception e) {
            // If update throws, reservation still refers to the object created just before it,
            // because the assignment already happened.
            Logger.error("Mads.AdData", "#parseReserveData" + e.getMessage());
        }
    }

    /**
     * The value is read as text and reparsed, so an object or a JSON string both work; only
     * JSONException is caught here, and other exceptions from CreativeData propagate out of the
     * constructor.
     */
    private void parseCreativeData(JSONObject json) {
        try {
            if (json.has("creative")) {
                String data = json.getString("creative");
                JSONObject creativeData = new JSONObject(data);
                creative = new CreativeData(creativeData);
            }
        } catch (JSONException e) {
            Logger.error("Mads.AdData", "#parseCreativeData" + e.getMessage());
        }
    }

    /**
     * A key whose value is not an array makes optJSONArray return null and is skipped; non-string
     * entries are stored as their text by optString, and each list is appended to, so running this
     * twice would duplicate entries.
     */
    private void parseTrackUrls(JSONObject jsonObject) {
        if (jsonObject.has("imp_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("imp_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    impTrackUrls.add(trackUrls.optString(i));
                }
                // parseFirst receives a copy of the list taken after all entries are added, so
                // later changes to impTrackUrls do not alter what it was given.
                impTrackUrl = AdClickInfo.ClickUrlResolver.parseFirst(new ArrayList<>(impTrackUrls));
            }
        }
        if (jsonObject.has("second_imp_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("second_imp_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    secondImpTrackUrls.add(trackUrls.optString(i));
                }
            }
        }
        if (jsonObject.has("click_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("click_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    clickTrackUrls.add(trackUrls.optString(i));
                }
            }
        }
        if (jsonObject.has("second_click_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("second_click_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    secondClickTrackUrls.add(trackUrls.optString(i));
                }
            }
        }
        if (jsonObject.has("landing_page_imp_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("landing_page_imp_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    landingImpTrackUrls.add(trackUrls.optString(i));
                }
            }
        }
        if (jsonObject.has("landing_page_click_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("landing_page_click_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    landingClickTrackUrls.add(trackUrls.optString(i));
                }
            }
        }
        if (jsonObject.has("detail_page_imp_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("detail_page_imp_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    detailImpTrackUrls.add(trackUrls.optString(i));
                }
            }
        }
        if (jsonObject.has("detail_page_click_track_urls")) {
            JSONArray trackUrls = jsonObject.optJSONArray("detail_page_click_track_urls");
            if (trackUrls != null) {
                for (int i = 0; i < trackUrls.length(); i++) {
                    detailClickTrackUrls.add(trackUrls.optString(i));
                }
            }
        }
        // Only the effect list is wrapped in a try; the early returns are harmless because it is
        // the last section.
        try {
            if (!jsonObject.has("effect_track_urls")) {
                return;
            }
            JSONArray trackUrls = jsonObject.optJSONArray("effect_track_urls");
            if (trackUrls == null) {
                return;
            }
            for (int i = 0; i < trackUrls.length(); i++) {
                effectTrackUrls.add(trackUrls.optString(i));
            }
        } catch (Exception e) {
            Logger.error("Mads.AdData", e.getMessage());
        }
    }

    /**
     * A non-array "filters" value or any other failure is caught and logged; filters added before
     * the failure remain in the list.
     */
    private void parseLandingExt(JSONObject json) {
        try {
            if (!json.has("landing_ext")) {
                return;
            }
            JSONObject landingExt = json.getJSONObject("landing_ext");
            if (landingExt.has("cache")) {
                landingExt.getBoolean("cache");
            }
            if (!landingExt.has("filters")) {
                return;
            }
            JSONArray filters = landingExt.getJSONArray("filters");
            for (int i = 0; i < filters.length(); i++) {
                this.filters.add(filters.optString(i));
            }
        } catch (Exception e) {
            Logger.error("Mads.AdData", e.getMessage());
        }
    }

    /**
     * One try block covers both tracker lists, so an exception while reading adshonor trackers
     * also skips the advertiser list, and entries added before the failure stay.
     */
    private void parseActionTracker(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("action_tracker")) {
                return;
            }
            JSONObject trackJson = jsonObject.getJSONObject("action_tracker");
            if (trackJson.has("adshonor_tracker")) {
                JSONArray trackers = trackJson.optJSONArray("adshonor_tracker");
                if (trackers != null) {
                    for (int i = 0; i < trackers.length(); i++) {
                        adshonorTrackers.add(trackers.getString(i));
                    }
                }
            }
            if (!trackJson.has("advertiser_tracker")) {
                return;
            }
            JSONArray advertiserTracker = trackJson.optJSONArray("advertiser_tracker");
            if (advertiserTracker != null) {
                for (int i = 0; i < advertiserTracker.length(); i++) {
                    advertiserTrackers.add(advertiserTracker.getString(i));
                }
            }
        } catch (Exception e) {
            Logger.error("Mads.AdData", e.getMessage());
        }
    }

    /**
     * "content" wins over "url" when both exist; a "vast" value that is not an object throws out
     * of the constructor.
     */
    private void parseVast(JSONObject json) throws JSONException {
        if (!json.has("vast")) {
            return;
        }
        JSONObject vast = json.getJSONObject("vast");
        if (vast.has("content")) {
            errorText = vast.getString("content");
        } else {
            if (!vast.has("url")) {
                return;
            }
            errorText = vast.getString("url");
        }
    }

    /**
     * Like the reservation data, the value is read as text and reparsed, so an object or a JSON
     * string both work; failures are logged and leave productInfo null.
     */
    private void parseProductInfo(JSONObject json) {
        try {
            if (json.has("product_info")) {
                productInfo = new ProductInfo(new JSONObject(json.optString("product_info")));
            }
        } catch (Exception e) {
            Logger.error("Mads.AdData", e.getMessage());
        }
    }

    /**
     * Adding an entry also recomputes impTrackUrl, so getImpTrackUrl reflects the list including
     * the new URL.
     */
    public void addImpTrackUrl(String trackUrl) {
        impTrackUrls.add(trackUrl);
        impTrackUrl = AdClickInfo.ClickUrlResolver.parseFirst(new ArrayList<>(impTrackUrls));
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void addClickTrackUrl(String trackUrl) {
        clickTrackUrls.add(trackUrl);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getAdType() {
        return this.adType;
    }

    public String getProductName() {
        String productName;
        if (productInfo == null) {
            productName = "";
        } else {
            productName = this.productInfo.getName();
        }
        return productName;
    }

    public boolean isStartup() {
        return startup;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getMatchAppPkg() {
        return this.matchAppPkg;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getCacheTag() {
        return cacheTag;
    }

    /**
     * Joins the macro-replaced trackers with commas; the separator is added only once the builder
     * holds text, so ["a", "b"] gives "a,b" and ["", "b"] gives "b".
     */
    public String getAdshonorTrackerText() {
        List<String> adshonorTrackers = getAdshonorTrackers();
        if (adshonorTrackers == null) {
            return "";
        }
        if (adshonorTrackers.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iter = adshonorTrackers.iterator();
        while (iter.hasNext()) {
            String tracker = iter.next();
            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(tracker);
        }
        return stringBuilder.toString();
    }

    public boolean isOffline() {
        return this.offlineAd;
    }

    public boolean isValid() {
        return this.valid;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public int getFormatId() {
        int formatId = 0;
        if (creative != null) {
            formatId = creative.getFormatId();
        }
        return formatId;
    }

    public List<String> getEffectTrackUrls() {
        return AdSelector.replaceAdMacrosList(effectTrackUrls, this);
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    @Nullable
    public VideoExt getVideoExt() {
        return videoExt;
    }

    public CreativeData getCreative() {
        return this.creative;
    }

    @Nullable
    public ProductInfo getProductInfo() {
        return this.productInfo;
    }

    public ReservationConfig getReservation() {
        return reservation;
    }

    /**
     * 广告 Id
     */
    public String getUniqueId() {
        return this.orderId;
    }

    public String getProductDesc() {
        String productDesc;
        if (productInfo == null) {
            productDesc = "";
        } else {
            productDesc = this.productInfo.getDesc();
        }
        return productDesc;
    }

    /**
     * 获得动作拼接的落地地址
     */
    public String getDisplayLandingUrl() {
        // isValid is always true here, so the branch below decides the result.
        if (!isValid()) {
            return "";
        }
        // Action type 7 returns the macro-replaced landing page passed through WhiteList.toString;
        // every other action type returns the macro-replaced creative URL instead.
        if (getLevel() == 7) {
            return getLandingPage();
        } else {
            return getDecodedLandingUrl();
        }
    }

    public String getDecodedLandingUrl() {
        return AdSelector.replaceAdMacros(encodedCreativeUrl, this);
    }

    public String getEncodedCreativeUrl() {
        return encodedCreativeUrl;
    }

    public String getDeeplinkUrl() {
        // Macros are replaced first and the result then goes through WhiteList.toString, on every
        // call; the same order applies to getLandingPage.
        return WhiteList.toString(AdSelector.replaceAdMacros(deeplinkUrl, this));
    }

    public String getLandingPage() {
        return WhiteList.toString(AdSelector.replaceAdMacros(this.landingPage, this));
    }

    @Nullable
    public AdContent getCreativeInfo() {
        AdContent adContent = null;
        if (this.creative != null) {
            adContent = this.creative.getAdContent();
        }
        return adContent;
    }

    /**
     * 动作类型
     */
    public int getActionType() {
        return this.actionType;
    }

    public boolean hasAdLogo() {
        return this.hasAdLogo;
    }

    public List<String> getAdshonorTrackers() {
        return AdSelector.replaceAdMacrosList(adshonorTrackers, this);
    }

    /**
     * 广告主监测
     */
    public List<String> getAdvertiserTrackers() {
        return AdSelector.replaceAdMacrosList(advertiserTrackers, this);
    }

    /**
     * 点击监测
     */
    public List<String> getClickTrackUrls() {
        return AdSelector.replaceAdMacrosList(this.clickTrackUrls, this);
    }

    /**
     * 展示地址
     */
    public List<String> getImpTrackUrls() {
        return AdSelector.replaceAdMacrosList(this.impTrackUrls, this);
    }

    public List<String> getLandingClickTrackUrls() {
        return AdSelector.replaceAdMacrosList(this.landingClickTrackUrls, this);
    }

    public String getCreativeErrorMessage() {
        if (creative != null) {
            return creative.getCreativeId();
        }
        return "";
    }

    /**
     * Returns the count part of the cache key only while its day part equals today: "2_5" gives 5
     * on day 2 and 0 on day 3; a key without exactly one "_" or with non-numeric parts gives 0.
     */
    public int getCacheDayCount() {
        String expireDayStr = getCacheKey();
        if (TextUtils.isEmpty(expireDayStr)) {
            return 0;
        }
        String[] data = expireDayStr.split("_");
        if (data.length != 2) {
            return 0;
        }
        try {
            long cacheDay = Long.parseLong(data[0]);
            int dayCount = Integer.parseInt(data[1]);
            long currentDay = System.currentTimeMillis() / 86400000L;
            if (cacheDay != currentDay) {
                return 0;
            }
            return dayCount;
        } catch (NumberFormatException e) {
            Logger.error("Mads.AdData", e.getMessage());
            return 0;
        }
    }

    public Object getExtraData() {
        return this.extraData;
    }

    public long getDelay() {
        return this.delay;
    }

    public boolean isNotCounted() {
        return countFlag == 1;
    }

    public boolean isCounted() {
        return this.countFlag == 0;
    }

    /**
     * There is no upper bound; see countFlag for how each value reads through isCounted and
     * isNotCounted.
     */
    public void incrementCount() {
        countFlag++;
    }

    /**
     * Deeplink, landing page and level are computed at call time, so setLandingPage, setActionType
     * and setReferrer must come before this call to be reflected.
     */
    public ActionCallback buildAdData() {
        return new ActionCallback(this,
                getDeeplinkUrl(), getLandingPage(), getLevel());
    }

    public String getDisplayMode() {
        return this.displayMode;
    }

    /**
     * Returns "" when no imp tracker was resolved, otherwise the resolved entry as JSON text.
     */
    public String getImpTrackUrl() {
        AdClickInfo info = this.impTrackUrl;
        if (info == null) {
            return "";
        }
        return info.toJson();
    }

    /**
     * 是否到达离线有效期
     */
    public boolean isOfflineReady() {
        // Compares the policy's validUntil with the value ServerClock supplies, through
        // TimeUtils.isBefore; false when there is no offline policy.
        if (this.offline == null) {
            return false;
        }
        return TimeUtils.isBefore(this.offline.getValidUntil(), ServerClock.getInstance().getErrorCode());
    }

    /**
     * Compares the policy's offline time with the same ServerClock value, through
     * TimeUtils.isAfter; false when there is no offline policy.
     */
    public boolean isOfflineExpired() {
        if (this.offline == null) {
            return false;
        }
        return TimeUtils.isAfter(this.offline.getOfflineTime(), ServerClock.getInstance().getErrorCode());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public String getReferrer() {
        return this.referrer;
    }

    /**
     * -1 without a policy; otherwise the policy's code plus 100 when the ad is not flagged
     * offline, so code 2 becomes 102 online and stays 2 offline. checkOfflineStatus rewrites that
     * flag.
     */
    public int getOfflineErrorCode() {
        if (this.offline == null) {
            return -1;
        }
        return offline.getErrorCode() + (isOffline() ? 0 : 100);
    }

    public AdPolicy getOffline() {
        return this.offline;
    }

    /**
     * -1 marks a missing policy, unlike getOfflineSizeBytes, which returns 0 in that case.
     */
    public long getOfflineDuration() {
        if (this.offline == null) {
            return -1L;
        }
        return this.offline.getOfflineTime();
    }

    /**
     * The holder is created on the first call, so every later call on this object returns the same
     * value.
     */
    public int getNonce() {
        if (nonceHolder == null) {
            nonceHolder = new NonceHolder();
        }
        return nonceHolder.nonce;
    }

    private NonceHolder nonceHolder;

    public long getOfflineSizeBytes() {
        if (this.offline == null) {
            return 0L;
        }
        return offline.getSizeBytes();
    }

    /**
     * Null, not an empty list, when there is no offline policy; getOfflineClickUrls follows the
     * same rule.
     */
    @Nullable
    public List<String> getOfflineImpUrls() {
        if (this.offline != null) {
            return offline.getImpUrls();
        }
        return null;
    }

    @Nullable
    public List<String> getOfflineClickUrls() {
        if (this.offline != null) {
            return offline.getClickUrls();
        }
        return null;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public String getPriorityValue() {
        return this.priority;
    }

    public String getSessionIdValue() {
        return this.sessionId;
    }

    /**
     * True only when at least one of the five cache or placement flags is set and an offline
     * policy was parsed; with all flags false the policy is never checked.
     */
    public boolean isRenderable() {
        if (!supportCache && !offlineAd && !bottom && !startup && !newCache) {
            return false;
        }
        return offline != null;
    }

    public boolean isNewCache() {
        return this.newCache;
    }

    public boolean isNeedLandingPage() {
        return this.needLandingPage;
    }

    public boolean isBottom() {
        return bottom;
    }

    /**
     * 检查当前离线广告离线状态
     */
    public void checkOfflineStatus(Context context) {
        // Replaces the "is_offline" value parsed from JSON with the current network state and
        // marks the policy with 2 when online or 3 when offline; isOffline, getOfflineErrorCode
        // and isRenderable read the new flag.
        boolean online = ExposureUtil.isNetworkAvailable(context);
        this.offlineAd = !online;
        if (this.offline != null) {
            this.offline.setErrorMessage(online ? 2 : 3);
        }
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getAdFormat() {
        return this.adFormat;
    }

    public String getViewId() {
        return this.viewId;
    }

    public void setEncodedCreativeUrl(String encodedCreativeUrl) {
        this.encodedCreativeUrl = encodedCreativeUrl;
    }

    /**
     * Creative version, or 0 when there is no creative.
     */
    public int getIndex() {
        int index = 0;
        if (this.creative != null) {
            index = creative.getVersion();
        }
        return index;
    }

    /**
     * Returns the action type, or 0 for an invalid ad; since valid is always true the action type
     * is returned.
     */
    public int getLevel() {
        int level = 0;
        if (this.isValid()) {
            level = this.getActionType();
        }
        return level;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * 判断离线曝光时间是否有效
     *
     * @param visibleTime 时间戳
     * @return true：可离线曝光，反之不可离线
     */
    public boolean isValidOfflineTime(long visibleTime) {
        // visibleTime must be positive and strictly before validUntil: with validUntil 1000, 999
        // gives true, 1000 gives false and 0 gives false.
        if (this.offline == null || visibleTime <= 0) {
            return false;
        }
        return visibleTime < this.offline.getValidUntil();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    public int getPosition() {
        return this.position;
    }

    public void setErrorCode(int errorCode) {
    }

    /**
     * The key should keep the "day_count" shape, or getCacheDayCount returns 0.
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The nonce is drawn once when the holder is built, from a Random seeded with System.nanoTime,
     * and lies between 0 and 999 inclusive.
     */
    public static class NonceHolder {
        public final int nonce = new Random(System.nanoTime()).nextInt(1000);

        NonceHolder() {}
    }
}
