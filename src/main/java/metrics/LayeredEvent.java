/*
 * Event describing a layered request. fillFromJson reads its own fields from the extras, computes
 * duration as end minus start, then expands the JSON array under lfo into LayerInfo children that
 * copy the parent's ids. LayerChecker checks the parent and SpotStateChecker checks each child,
 * and toString prints the children inside the parent.
 */
package metrics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.layer.LayerChecker;
import app.layer.SpotStateChecker;

public class LayeredEvent extends EventRecord {
    public String layerName;
    public String layerId;
    public String adType;
    public int status;
    public boolean cachedWinner;
    /**
     * Stays null until the first LayerInfo is added, so an event without layers prints
     * layerInfoList=null.
     */
    public List<LayerInfo> layerInfoList;

    public LayeredEvent(EventRow r) {
        super(r);
    }

    void addLayerInfo(LayerInfo li) {
        if (layerInfoList == null) {
            this.layerInfoList = new ArrayList<>();
        }
        layerInfoList.add(li);
    }

    public void fillFromJson(JSONObject o) {
        // Runs first because parseLayerInfos copies pid, rid and sid, which this call sets.
        super.fillFromJson(o);
        this.adType = o.optString("ad_type");
        this.status = o.optInt("sts");
        this.layerName = o.optString("ln");
        this.layerId = o.optString("lid");
        this.startTime2 = o.optLong("st", 0);
        this.endTime = o.optLong("et", 0);
        this.cachedWinner = o.optBoolean("isc");
        // Missing keys read as 0, so st=1000 and et=1500 give 500, both missing give 0, and st
        // alone gives a negative value.
        this.duration = this.endTime - this.startTime2;
        // Called after startTime2 is set, because each child's delayDuration is measured from it.
        LayerInfo.parseLayerInfos(this, o.optString("lfo"));
    }

    @Override
    protected boolean computeErrorCode() {
        return LayerChecker.getInstance().check(this);
    }

    @Override
    public String toString() {
        return "{" +
                startTime2 +
                " " + groupKey +
                " " + pid +
                "_" +
                adType +
                ", isExpected=" + getErrorCode() +
                (getErrorCode() ? "" : " [" + errorMessage + "]") +
                ", sts=" + status +
                ((status == 1) ? ((cachedWinner ? ", cachedWinner='" : ", winner='") + layerName + '_' + layerId + '\'') : "") +
                ", duration=" + duration +
                ", endTs=" + endTime +
                ", sid='" + sid + '\'' +
                ", rid='" + requestId + '\'' +
                ", layerInfoList=" + layerInfoList +
                '}';
    }

    /**
     * One layer entry of a LayeredEvent, built by parseLayerInfos through the no-argument
     * constructor, which skips fillFromJson, so groupKey stays null.
     */
    public static class LayerInfo extends EventRecord {
        public String platform;
        public String layerId;

        public int sort;
        public int level;
        public int status;
        public long bidId;
        public boolean cached;
        public long delayDuration;
        public String entryName;


        LayerInfo(){

        }

        public static void parseLayerInfos(LayeredEvent event, String extra) {
            // A null event, empty string, malformed JSON, empty array or any element that is not
            // an object adds nothing.
            if (null == event || TextUtils.isEmpty(extra)) {
                return;
            }
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(extra);
            } catch (JSONException e) {
                return;
            }
            if (jsonArray.length() == 0) {
                return;
            }

            JSONObject object;
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    object = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    continue;
                }
                LayerInfo se = new LayerInfo();
                se.pid = event.pid;
                se.requestId = event.requestId;
                se.sid = event.sid;
                // This is the parent's row timestamp, already set because the base constructor
                // assigns it before it parses the extras.
                se.startTime = event.startTime;
                se.platform = object.optString("plat");
                se.layerId = object.optString("lid");
                se.sort = object.optInt("i");
                se.level = object.optInt("level");
                se.status = object.optInt("sts");
                se.bidId = object.optLong("bid");
                se.startTime2 = object.optLong("lst", 0);
                // An lst of 0 means no start was recorded and gives no delay; otherwise a parent
                // st of 1000 and an lst of 1200 give 200.
                se.delayDuration = (se.startTime2 == 0) ? 0 : se.startTime2 - event.startTime2;
                se.endTime = object.optLong("let", 0);
                // Same rule as the parent: let minus lst, with absent keys read as 0.
                se.duration = se.endTime - se.startTime2;
                se.cached = object.optInt("cache") == 1;
                se.entryName = object.optString("en");
                event.addLayerInfo(se);
            }
        }


        @Override
        protected boolean computeErrorCode() {
            return SpotStateChecker.getInstance().check(this);
        }

        public boolean isPreviousLayer() {
            return TextUtils.equals(platform, "mads");
        }

        @Override
        public String toString() {
            return "{" + startTime2 + " " + platform + "_" +
                    layerId +
                    ", isExpected=" + getErrorCode() +
                    (getErrorCode() ? "" : " [" + errorMessage + "]") +
                    ", sts=" + status +
                    ((status == 2) ? ", isCached=" + cached : "") +
                    ((status == 3) ? (", en='" + entryName + '\'') : "") +
                    ", endTs=" + endTime +
                    ", sort=" + sort +
                    ", level=" + level +
                    ", delayDuration=" + delayDuration +
                    '}';
        }
    }
}
