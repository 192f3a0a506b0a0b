package tracking.payload;

public class StringEventPayload extends EventPayload {
    public StringEventPayload(String name, String value) {
        super(name, value);
    }
}
