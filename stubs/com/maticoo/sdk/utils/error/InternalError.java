// Stand-in for the Maticoo ad SDK's init error (com.maticoo.sdk; ad network, not rebuilt).
package com.maticoo.sdk.utils.error;

public class InternalError {
    private final int errorCode;
    private final String errorMessage;

    public InternalError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
