/*
 * Holds one string constant, decoded once when the class initializes.
 */
package app.report;

import codec.StringDecoder;

public class SdkConstants {

    public static final String sdkKey = StringDecoder.decode(new byte[]{}, "");
}
