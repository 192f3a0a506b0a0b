/*
 * Holds one string constant, decoded once when the class is first loaded.
 */
package app.core;

import strings.StringDecoder;

public class Constants {
    public static final String value = StringDecoder.decode(new byte[]{}, "");
}
