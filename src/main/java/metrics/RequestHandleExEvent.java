package metrics;

/**
 * The AD_RequestHandleEX record: parsed and checked like AD_RequestHandle, through LayerChecker.
 */
public class RequestHandleExEvent extends LayeredEvent {

    public RequestHandleExEvent(EventRow r) {
        super(r);
    }
}
