/*
 * Event whose request identifiers come from the extras pid, rid and sid, and whose validity check
 * is delegated to the BaseChecker singleton. startTime comes from the row timestamp, while
 * startTime2, endTime and duration are left for subclasses or callers to fill.
 */
package metrics;

import org.json.JSONObject;

import app.layer.BaseChecker;

public class EventRecord extends AbstractEvent {
    public long startTime2;
    public String requestId;
    public String sid;
    public String pid;
    public long endTime;
    public long duration;
    protected String errorMessage;

    public EventRecord() {
    }

    public EventRecord(EventRow row) {
        super(row);
    }

    @Override
    public void fillFromJson(JSONObject extras) {
        this.pid = extras.optString("pid");
        this.requestId = extras.optString("rid");
        this.sid = extras.optString("sid");
    }

    @Override
    // To verify the correctness of data, true is normal
    protected boolean computeErrorCode() {
        return BaseChecker.getInstance().check(this);
    }

    public void setErrorMessage(String errMsg) {
        this.errorMessage = errMsg;
    }

    @Override
    public String toString() {
        // getErrorCode is cached after its first call, so using it twice runs the check once; the
        // error message is printed only for failed events.
        return "{" +
                startTime2 +
                " " + groupKey +
                " " + pid +
                ", isExpected=" + getErrorCode() +
                (getErrorCode() ? "" : " [" + errorMessage + "]") +
                ", sid='" + sid + '\'' +
                ", rid='" + requestId + '\'' +
                ", duration=" + duration +
                '}';
    }
}
