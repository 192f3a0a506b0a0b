/*
 * Holds one package name, built at class load from a prefix, a byte array and a suffix.
 */
package app.sdk.init;

public interface GpsConstants {

    byte[] packageSuffixBytes = new byte[]{
            'l', 'e', 'n', 'o', 'v', 'o', '.', 'a',
            'n', 'y', 's', 'h', 'a', 'r', 'e'
    };

    String gpsPackageName = "com." + new String(packageSuffixBytes) + ".gps";

}
