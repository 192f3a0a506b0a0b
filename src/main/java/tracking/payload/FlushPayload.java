package tracking.payload;

/** Marks the point where the game asks for the queued events to go out. */
public class FlushPayload extends EventPayload {
    public FlushPayload() {
        super(null, null);
    }
}
