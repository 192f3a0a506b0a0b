/*
 * Holds the event-type strings placed in the listener JSON, each decoded once when the class is
 * first loaded. They are plain string constants rather than an enum, so they are compared by
 * content. AdManager passes CLICK, IMPRESSION, REWARDED and EMPTY as the event field.
 */
package app.ads;

import strings.StringDecoder;

public class EventType {
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED_CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String STORE = StringDecoder.decode(new byte[]{}, "");
    public static final String URL = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_LUCK = StringDecoder.decode(new byte[]{}, "");
    public static final String BOX = StringDecoder.decode(new byte[]{}, "");
}
