package tracking.payload;

public class IntEventPayload extends EventPayload {
    public IntEventPayload(String name, int value) {
        super(name, value);
    }
}
