/*
 * Holds six named strings and a three-entry array, each produced by StringDecoder.decode from a
 * byte array and a string while the class initializes, so an exception thrown there surfaces as a
 * class initialization error on first use.
 */
package app.config2;

import ng.StringDecoder;

/** String constants decoded once when the class is loaded. */
public class ConfigStrings {

    public static final String primaryText = StringDecoder.decode(new byte[] {}, "");
    public static final String secondaryText = StringDecoder.decode(new byte[] {}, "");
    public static final String tertiaryText = StringDecoder.decode(new byte[] {}, "");
    public static final String quaternaryText = StringDecoder.decode(new byte[]{}, "");
    public static final String quinaryText = StringDecoder.decode(new byte[] {}, "");
    public static final String senaryText = StringDecoder.decode(new byte[] {}, "");

    /**
     * Only the array reference is final; callers can still replace its three elements.
     */
    public static final String[] textTable = new String[] {
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, "")
    };
}
