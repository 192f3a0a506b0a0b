/*
 * LayeredEvent whose duration is reset to 0 after parsing has set it.
 */
package metrics;

public class ZeroDurationEvent extends LayeredEvent {
    public ZeroDurationEvent(EventRow r) {
        super(r);
        this.duration = 0;
    }

}
