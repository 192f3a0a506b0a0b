/*
 * Receives event reports tagged with a package name, plus status strings.
 */
package en.hance.launchsdk;

public interface EventReporter {
    void reportEvent(String pkgName, String event);
    void reportStatus(String status);
}
