package tracking.payload;

public class PairEventPayload extends EventPayload {
    public PairEventPayload(String name, String value) {
        super(name, value);
    }
}
