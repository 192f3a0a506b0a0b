/*
 * Checked exception carrying an integer code with either a message or a cause; toString renders
 * the class name, the code and the localized message.
 */
package download;

public class DownloadException extends Exception {
    private int errorCode;

    public DownloadException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    public DownloadException(int code, Throwable cause) {
        super(cause);
        this.errorCode = code;
    }

    /**
     * Returns the integer code, not a message.
     */
    public int getErrorMessage() {
        return errorCode;
    }

    @Override
    public String toString() {
        String s = getLocalizedMessage();
        return getClass().getName() + ": [ code = " + errorCode + ", msg = " + s + "]";
    }
}
