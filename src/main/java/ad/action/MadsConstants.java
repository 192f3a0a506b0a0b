/*
 * Holds one mutable public static int, DEFAULT_VALUE, set to 14.
 */
package ad.action;

public class MadsConstants {
    public static int DEFAULT_VALUE = 14;
}
