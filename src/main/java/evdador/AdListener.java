/*
 * Declares two callbacks, one for when an ad is shown and one for when it is clicked.
 */
package evdador;

public interface AdListener {
    void onAdShow();
    void onAdClicked();
}
