package tracking.payload;

public class RawEventPayload extends EventPayload {
    public RawEventPayload(String name, String value) {
        super(name, value);
    }
}
