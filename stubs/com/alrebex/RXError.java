// Stand-in for the RX ad SDK's error type (ad-network code, not rebuilt).
package com.alrebex;

public final class RXError {

    public static final RXError NO_APP_ID = new RXError(1000, "app id is empty");
    public static final RXError AD_LOAD_TIMEOUT = new RXError(1001, "ad load timeout");
    public static final RXError NO_FILL = new RXError(1002, "no ad to fill");
    public static final RXError AD_NOT_READY = new RXError(1003, "ad is not ready");

    private final int code;
    private final String msg;

    public RXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
