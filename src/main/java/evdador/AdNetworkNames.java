/*
 * Holds string constants naming ad networks, each decoded once when the class loads through
 * StringDecoder.decode. Callers use them as identifiers, and nothing here checks that the decoded
 * values differ from one another.
 */
package evdador;

import codec.StringDecoder;

public class AdNetworkNames {
    public static final String ADFLY = StringDecoder.decode(new byte[]{}, "");
    public static final String ROULAX = StringDecoder.decode(new byte[]{}, "");
    public static final String FLATADS = StringDecoder.decode(new byte[]{}, "");
    public static final String OKSPIN = StringDecoder.decode(new byte[]{}, "");
    public static final String CASHCAT = StringDecoder.decode(new byte[]{}, "");
    public static final String BIGO = StringDecoder.decode(new byte[]{}, "");
    public static final String BIGOADS = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY = StringDecoder.decode(new byte[]{}, "");
    public static final String APPLUCK = StringDecoder.decode(new byte[]{}, "");
    public static final String NEWBYEAR = StringDecoder.decode(new byte[]{}, "");
}
