/*
 * Holds process-wide static values in public mutable fields that any caller can read or reassign,
 * with no synchronization. Five of the string fields and EMPTY come from StringDecryptor when the
 * class loads.
 */
package com.network.gemcb.device;

import crypto.StringDecryptor;

public class Config {
    /**
     * Fixed once at class load. The five key fields below stay reassignable.
     */
    public static final String EMPTY = StringDecryptor.decrypt(new byte[]{}, "");

    public static String firstKey = StringDecryptor.decrypt(new byte[]{}, "");
    public static String secondKey = StringDecryptor.decrypt(new byte[]{}, "");
    public static String thirdKey = StringDecryptor.decrypt(new byte[]{}, "");
    public static String fourthKey = StringDecryptor.decrypt(new byte[]{}, "");
    public static String fifthKey = StringDecryptor.decrypt(new byte[]{}, "");
    /**
     * Starts true and is only changed by outside code that writes to it.
     */
    public static boolean enabled = true;
    /**
     * Plain literals, unlike the decrypted fields above.
     */
    public static String value = "";
    public static String extra = "";
}
