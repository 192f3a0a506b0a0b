/*
 * Event parsed from the same extras keys as LayeredEvent but without layer children, so it keeps
 * EventRecord's BaseChecker validation and prints no layer list.
 */
package metrics;

import android.text.TextUtils;

import org.json.JSONObject;

public class SimpleEvent extends EventRecord {
    String adType;
    String layerName;
    String layerId;
    int status;
    boolean cachedWinner;

    public SimpleEvent(EventRow r) {
        super(r);
    }

    public void fillFromJson(JSONObject o) {
        super.fillFromJson(o);
        this.adType = o.optString("ad_type");
        this.status = o.optInt("sts");
        this.layerName = o.optString("ln");
        this.layerId = o.optString("lid");
        this.startTime2 = o.optLong("st", 0);
        this.endTime = o.optLong("et", 0);
        // Unlike LayeredEvent, duration is read directly from the duration key rather than
        // computed as et minus st, and it defaults to 0.
        this.duration = o.optLong("duration", 0);
        String offline = o.optString("offline");
        boolean isOffline = TextUtils.equals(offline, "1");
        // optBoolean yields false when isc is absent.
        this.cachedWinner = o.optBoolean("isc");
    }

    @Override
    public String toString() {
        // The winner layer is shown only for status 1, prefixed cachedWinner when isc was true.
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
                '}';
    }
}
