/*
 * Callback contract carrying an elapsed-time sentinel value to listeners.
 */
package app.checksum;

public interface ElapsedListener
{
    void getErrorMessage();
    void onElapsed(long sentinel);
}
