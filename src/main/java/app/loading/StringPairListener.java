/*
 * Declares two callbacks, each of which receives a pair of strings.
 */
package app.loading;

public interface StringPairListener {
    void onFirstValue(String first, String second);
    void onSecondValue(String first, String second);
}
