/*
 * Holds one string constant, decoded once when the class initializes.
 */
package app.report;

import codec.StringDecoder;

public class ReportConstants {

    public static final String reportErrorKey = StringDecoder.decode(new byte[]{}, "");
}
