// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads); ads are not rebuilt: see StandInNetwork.
package sg.bigo.ads.api;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
