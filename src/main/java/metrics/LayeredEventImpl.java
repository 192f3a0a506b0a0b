/*
 * Adds nothing to LayeredEvent; parsing, checking and printing are inherited unchanged.
 */
package metrics;

public class LayeredEventImpl extends LayeredEvent {

    public LayeredEventImpl(EventRow r) {
        super(r);
    }
}
