/*
 * Supplies string configuration values looked up by key.
 */
package en.hance.launchsdk;

public interface ConfigProvider {

    String getStringConfig(String key);
}
