/*
 * Collects EventRecords under one group key and reports whether they all passed their checks,
 * rendering the group as indented text. Its startTime starts at creation time and drops to the
 * earliest event start that is added.
 */
package metrics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util2.TimeUtils;

public class EventGrouper {
    public String groupKey;
    public List<EventRecord> events;
    public long startTime;

    private String timeLabel;

    public EventGrouper(String key) {
        this.groupKey = key;
        this.startTime = System.currentTimeMillis();
        this.events = new ArrayList<>();
    }

    public void addEvent(EventRecord se) {
        if (se == null) {
            return;
        }
        if (this.events == null) {
            this.events = new ArrayList<>();
        }

        this.events.add(se);
        // addEvent only lowers startTime: a group created at 1000 moves to 800 for an event at
        // 800, and a later event at 900 leaves it at 800.
        if (this.startTime > se.startTime) {
            this.startTime = se.startTime;
        }

    }

    public boolean isExpected() {
        // An empty group counts as expected; otherwise one failing non-null event makes the whole
        // group unexpected.
        if (null == events || events.isEmpty()) {
            return true;
        }
        for (EventRecord event : events) {
            if (event != null && !event.getErrorCode()) {
                return false;
            }
        }

        return true;

    }

    public String toString() {
        // The capacity guesses 256 characters per event, so three events reserve 768.
        StringBuilder sb = new StringBuilder(events.isEmpty() ? 16 : events.size() * 256);
        if (TextUtils.isEmpty(timeLabel)) {
            timeLabel = TimeUtils.formatTime(this.startTime, "[MM-dd HH:mm:ss]");
        }
        sb.append("  EventGrouper").append(timeLabel)
                .append(", isExpected=").append(isExpected())
                .append(", groupBy=").append(groupKey).append('\n');
        if (events != null) {
            for (EventRecord e : events) {
                sb.append("    ").append(e).append(",").append('\n');
            }
        }

        return sb.toString();
    }
}
