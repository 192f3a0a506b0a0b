package app.ids;

import android.util.Pair;

import java.util.List;

/**
 * One stats event as it is stored and uploaded: the header (batch) it belongs to, its serial
 * number, type, time, name, label, value and up to 32 name/value pairs.
 */
public class Record {
    public enum EventType {
        Custom(0), PageIn(1), PageOut(2), UnhandledException(3);

        private final int value;

        EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown value reads as Custom.
         */
        public static EventType fromValue(int value) {
            for (EventType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Custom;
        }
    }

    private String headerId;
    private final long sn;
    private final EventType eventType;
    private final long time;
    private final String name;
    private final String label;
    private final long value;
    private final List<Pair<String, String>> pairs;
    private boolean saved;

    /**
     * A new event; it takes the next serial number.
     */
    public Record(EventType eventType, String name, String label, long time, List<Pair<String, String>> pairs) {
        this(null, IdGenerator.allocate(), eventType, time, name, label, 0L, pairs);
        this.saved = false;
    }

    /**
     * An event read back from the store.
     */
    public Record(String headerId, long sn, EventType eventType, long time, String name, String label, long value,
                  List<Pair<String, String>> pairs) {
        this.headerId = headerId;
        this.sn = sn;
        this.eventType = eventType;
        this.time = time;
        this.name = name;
        this.label = label;
        this.value = value;
        this.pairs = pairs;
        this.saved = true;
    }

    public String getHeaderId() {
        return headerId;
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    public long getSn() {
        return sn;
    }

    public EventType getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return time;
    }

    public String getEventName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The event's value; for a page event, the time spent on the page in milliseconds.
     */
    public long getDuration() {
        return value;
    }

    public List<Pair<String, String>> getPairs() {
        return pairs;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
