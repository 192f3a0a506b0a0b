/*
 * Tracks one ad-source attempt within a placement load: its identifiers, network, bidding data,
 * scheduling delays and a status that moves through the LoadStatusValues codes. An instance is
 * built either directly or from a JSON config entry. The loader then advances it through
 * updateStatus (via setStatus and its variants), which stamps the start time and the status-change
 * time. Those times, together with index or level, drive getIntervalToStart, getWaitTime and
 * isReadyToShow, which decide when a filled instance may be used. Header-bidding instances create
 * a bid tracker lazily and hold the bid price; toJson snapshots the state for reporting.
 */
package ad.core;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.bid.BidFactory;
import app.bid.BidRequest;
import app.bid.BidResultData;
import app.loader.AdapterRegistry;
import app.timed.AdBase;
import config.AppConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Use falgs  in {@link LoadStatusValues}
 * 单个广告的配置，记录广告从开始加载到结束过程中的状态信息
 */
public class AdInstance extends AdBase {

    /**
     * A flag-style IntDef over LoadStatusValues; with flag = true, lint also accepts bitwise
     * combinations of these values.
     */
    @IntDef(flag = true,
            value = {
                    LoadStatusValues.IDLE,//
                    LoadStatusValues.RUNNING,//
                    LoadStatusValues.FILLED,//
                    LoadStatusValues.STATUS_FAILED,//
                    LoadStatusValues.SHOWING,//
                    LoadStatusValues.SHOWN,//
                    LoadStatusValues.CLOSED,//
                    LoadStatusValues.DESTROYED//
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStatusDef {
    }

    protected String placementId;
    protected String rid;
    protected String networkId;
    protected String spotId;

    protected String adUnitId;
    protected String bidToken;
    protected String debugTag;//调试TAG
    protected String sourceId;
    protected String sourceType;

    /**
     * Starts at IDLE (-1). hasFinished treats FILLED and every code from STATUS_FAILED (3) upward
     * as final.
     */
    @LoadStatusDef
    protected int loadStatus = LoadStatusValues.IDLE;
    /**
     * The Ad size.
     */
    protected AdSize adSize = null;
    /**
     * Instance specified ad format: {@link AdFormat}
     */
    protected AdFormat adFormat;
    /**
     * Custom parameters for ads.
     */
    protected Map<String, String> extras;

    private String loadTag;

    private boolean fromCache = false;//是否从广告缓存获取
    private boolean headerBidding;
    private boolean anchor;
    private boolean levelMode;
    private boolean consumed = false;

    private long delayTime = 0;//instance的间隔启动时间
    private long waitTime = 0;//普通instance等待时间
    private long anchorWaitTime = 0;//anchor instance的等待时间
    private long startTime = -1;//广告加载第一个阶段的开始时间
    private long statusTime = -1;//状态改变的开始时间
    private long sourceTime = -1;//被装载的时间
    private long bidTokenTime = -1;//header bidding bid token time

    private BidResultData headerBidInfo;//bid offers.
    private BidRequest bidTracker;//header bid tracker , store the ad bid info.

    /**
     * Stays -1 until set by the config, setHeaderBidInfo or updateBid.
     */
    private long bid = -1;
    /**
     * index is the position in load order. level replaces it for delays when levelMode is on and
     * level is non-negative.
     */
    private int index = 0;
    private int level = 0;
    private AdError2 lastError;//最后一个error


    public AdInstance(@NonNull String placementId, @NonNull String spotId, @NonNull String rId) {
        this.placementId = placementId;
        this.spotId = spotId;
        this.rid = rId;
    }

    /**
     * Reads a config entry: identity becomes spotId and name becomes networkId. Missing keys take
     * the defaults given, such as a delay_time of 1000 ms and a level of -1.
     */
    public AdInstance(@NonNull String placementId, @NonNull String rId, JSONObject jsonObject) {
        this.placementId = placementId;
        this.rid = rId;
        this.spotId = jsonObject.optString("identity");
        this.networkId = jsonObject.optString("name");

        // A network name containing adshonor marks an anchor instance, and every occurrence of
        // adshonor is replaced with mads in networkId.
        this.anchor = networkId.contains("adshonor");
        if (anchor) {
            networkId = networkId.replace("adshonor", "mads");
        }

        this.bid = jsonObject.optLong("");
        this.level = jsonObject.optInt("level", -1);
        this.headerBidding = jsonObject.optInt("") == 1;
        this.delayTime = jsonObject.optLong("delay_time", 1000);//delay_time
        this.waitTime = jsonObject.optLong("wait_time", 0);//wait_time
        this.anchorWaitTime = jsonObject.optLong("anchor_wait_time", 0);//anchor_wait_time
        this.levelMode = jsonObject.optBoolean("support_level", false);
    }


    public void setStatus(@LoadStatusDef int loadStatus) {
        updateStatus(loadStatus, null, false);
    }

    public void setStatusFromCache(@LoadStatusDef int loadStatus, boolean isFromCache) {
        updateStatus(loadStatus, null, isFromCache);
    }

    public void setStatusWithError(@LoadStatusDef int loadStatus, AdError2 error) {
        updateStatus(loadStatus, error, false);
    }

    /**
     * A non-null error is recorded even when the status is unchanged, so lastError always holds
     * the most recent failure. A repeated same-status call does nothing else, which leaves the
     * timestamps intact.
     */
    public void updateStatus(@LoadStatusDef int loadStatus, AdError2 error, boolean isFromCache) {
        if (error != null) {
            lastError = error;
        }
        if (this.loadStatus == loadStatus) {
            return;
        }
        this.loadStatus = loadStatus;

        // Switches on raw codes. IDLE (-1) leaves the times alone and RUNNING (1) resets
        // startTime. FILLED (2) records the cache flag and then falls through into default, so it
        // also stamps statusTime.
        switch (loadStatus) {
            case -1:
                break;
            case 1:
                this.startTime = System.currentTimeMillis();//设置开始时间
                break;
            case 2:
                this.fromCache = isFromCache;
            default:
                // Gives a start time to instances that skip RUNNING, such as one moving straight
                // from IDLE to FILLED.
                if (startTime <= 0) {
                    startTime = System.currentTimeMillis();//设置开始时间
                }
                this.statusTime = System.currentTimeMillis();//表示状态修改时间
                break;
        }
    }


    /**
     * Builds a reporting snapshot. Any exception from put is swallowed, so a partially filled
     * object can be returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("", spotId);
            json.put("", index);
            json.put("level", level);
            json.put("", bidTokenTime);
            json.put("", startTime);//广告实例开始加载时间
            json.put("let", statusTime);//广告实例状态修改时间
            json.put("", sourceTime);//广告实例被使用的时间
            json.put("", loadStatus);
            json.put("", lastError == null ? "-1" : lastError.getErrorCode());
            json.put("plat", networkId.toLowerCase(Locale.US));
            json.put("", bid);
            json.put("cache", fromCache ? 1 : 0);
            // wait holds the computed value from getWaitTime, not the raw configured waitTime.
            json.put("wait", getWaitTime());
        } catch (Exception e) {
        }
        return json;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * When no id is set, the adapter id is looked up from AdapterRegistry by network and format
     * and kept. The given format is recorded as this instance's adFormat on every call.
     */
    public String getAdUnitId(AdFormat format) {
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = AdapterRegistry.getAdapterClass(networkId, format);
        }
        setAdFormat(format);
        return adUnitId;
    }

    /**
     * Only header-bidding instances get a tracker; all others receive null. The tracker is created
     * once, on the first call, from the string format plus the network, the spot and the current
     * adFormat.
     */
    public BidRequest getBidTracker(String adFormat) {
        if (bidTracker == null && headerBidding) {
            bidTracker = BidFactory.create(adFormat, networkId, spotId, this.adFormat);
        }

        return bidTracker;
    }

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * A null argument keeps the previous bid; otherwise bid takes the price narrowed to int.
     */
    public void setHeaderBidInfo(BidResultData data) {
        headerBidInfo = data;
        bid = headerBidInfo == null ? bid : (int) headerBidInfo.getPrice();
    }

    public void setBidToken(String token) {
        this.bidTokenTime = System.currentTimeMillis();
        this.bidToken = token;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public boolean isAnchor() {
        return anchor;
    }

    /**
     * Marks when the instance was taken for use; toJson reports this time.
     */
    public void setSource(String id, String type) {
        this.sourceTime = System.currentTimeMillis();
        this.sourceId = id;
        this.sourceType = type;
    }

    /**
     * The delay before this instance starts is its position times delayTime. Example: index 3 with
     * the default 1000 ms delay gives 3000 ms; in level mode, level 2 gives 2000 ms.
     */
    public long getIntervalToStart() {
        int diff = (levelMode && level >= 0) ? level : index;
        return diff * delayTime;
    }

    /**
     * Position 0 never waits. Anchors in interval mode wait their start offset plus waitTime
     * (index 2, delay 1000 and wait 500 give 2500). Other anchors use anchorWaitTime, and
     * non-anchors use waitTime.
     */
    public long getWaitTime() {
        int diff = (levelMode && level >= 0) ? level : index;
        if (diff == 0) {
            return 0;
        }

        long waitTime = 0;
        if (anchor) {
            if (AppConfig.isAnchorIntervalMode()) {
                waitTime = getIntervalToStart() + this.waitTime;
            } else {
                waitTime = this.anchorWaitTime;
            }

        } else {
            waitTime = this.waitTime;
        }

        return waitTime;
    }

    /**
     * Built on first use and cached, so later changes to networkId do not appear in the tag.
     */
    public String getDebugTag() {
        if (TextUtils.isEmpty(debugTag)) {
            debugTag = "[" + placementId + "_" + rid + "#" + networkId + "_" + spotId + ")]";
        }
        return debugTag;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    @IntRange
    public int getLoadStatus() {
        return this.loadStatus;
    }

    public boolean hasFilled() {
        return loadStatus == LoadStatusValues.FILLED;
    }

    public boolean isReadyToShow() {
        return hasFilled() && !isWaiting();
    }

    public boolean isWaiting() {
        return getRemainingWait() > 0;
    }

    /**
     * Returns the wait time minus the time since the last status change; abs keeps the elapsed
     * time non-negative if the clock reads earlier than statusTime. Example: a wait of 2500 with a
     * change 1000 ms ago leaves 1500, so a filled instance is not yet ready. While statusTime is
     * still -1, the elapsed time is roughly the whole clock value, so nothing remains.
     */
    public long getRemainingWait() {
        long pastTime = Math.abs(System.currentTimeMillis() - getStatusTime());
        return getWaitTime() - pastTime;
    }

    public String getLoadTag() {
        return this.loadTag;
    }

    /**
     * Returns the stored bid info only for header-bidding instances.
     */
    public BidResultData getHeaderBidInfo() {
        if (headerBidding) {
            return headerBidInfo;
        }

        return null;
    }

    public boolean isBidReady() {
        return headerBidInfo != null && headerBidInfo.isValid();
    }

    public String getBidToken() {
        return bidToken;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public long getBidTokenTime() {
        return bidTokenTime;
    }

    public long getSourceTime() {
        return sourceTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public AdFormat getAdFormat() {
        return this.adFormat;
    }

    public AdSize getAdSize() {
        return this.adSize;
    }

    /**
     * adFormat must already be set, by getAdUnitId or setAdFormat. With the BANNER size, the
     * suffix is 320*50.
     */
    public String getAdType() {
        return adFormat.getName() + (adSize == null ? "" : adSize);
    }

    public long getBid() {
        return this.bid;
    }

    public int getIndex() {
        return index;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Lowercasing with Locale.US keeps the result independent of the device locale.
     */
    public String getNetworkId() {
        return this.networkId.toLowerCase(Locale.US);
    }

    public void setNetworkId(String mediationId) {
        this.networkId = mediationId;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public String getRid() {
        return rid;
    }

    public String getSpotId() {
        return this.spotId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Ignores bids that are zero, negative or unchanged.
     */
    public void updateBid(long bid) {
        if (bid > 0 && bid != this.bid) {
            this.bid = bid;
        }
    }

    /**
     * Has the process or attempt finalized.
     */
    public boolean hasFinished() {
        // True for FILLED and for STATUS_FAILED and every later code (SHOWING through DESTROYED);
        // IDLE and RUNNING count as unfinished.
        return this.loadStatus == LoadStatusValues.FILLED || this.loadStatus >= LoadStatusValues.STATUS_FAILED;
    }

    public boolean isHeaderBidding() {
        return headerBidding;
    }

    public boolean isIdle() {
        return this.loadStatus == LoadStatusValues.IDLE;
    }

    public boolean isRunning() {
        return this.loadStatus == LoadStatusValues.RUNNING;
    }

    @Override
    public String toString() {
        return "[" + placementId + "_" + rid + "#" + networkId + "_" + spotId + "@"
                + (levelMode ? "LevelMode" : "") +
                ", level=" + level + ", index=" + index + "" + bid
                + ", intervalToStart=" + getIntervalToStart()
                + ", isAnchor=" + anchor
                + ", hasFilled=" + hasFilled()
                + ", loadStats=" + loadStatus + "]";
    }

    /**
     * Use flag in {@link LoadStatusDef}
     */
    public interface LoadStatusValues {
        /**
         * The codes are ordered so that comparisons such as >= STATUS_FAILED in hasFinished work;
         * inserting or renumbering a value changes those results.
         */
        int IDLE = -1;
        int RUNNING = 1;
        int FILLED = 2;
        int STATUS_FAILED = 3;

        int SHOWING = 4;
        int SHOWN = 5;

        int CLOSED = 6;
        int DESTROYED = 7;
    }
}
