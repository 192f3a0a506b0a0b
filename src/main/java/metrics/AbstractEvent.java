/*
 * Base for events built from a stored row; the error check result is computed on first request and
 * then cached in errorCode.
 */
package metrics;

import org.json.JSONObject;

public abstract class AbstractEvent {
    public long startTime;
    public String groupKey;

    protected Boolean errorCode;

    public AbstractEvent() {
    }

    public AbstractEvent(EventRow row) {
        this.startTime = row.getTimestamp();
        this.groupKey = row.getEventName();
        // Runs before any subclass constructor body, so a field a subclass assigns there overrides
        // what parsing set.
        fillFromJson(row.extras);
    }

    public abstract void fillFromJson(JSONObject extras);

    protected abstract boolean computeErrorCode();

    public boolean getErrorCode() {
        if (this.errorCode == null) {
            errorCode = computeErrorCode();
        }
        return errorCode;
    }

    @Override
    public String toString() {
        return "{" + startTime + " " + groupKey + "}";
    }
}
