// Stand-in for the OkSpin ad SDK's error (com.spin.ok.gp; ad network, not rebuilt).
package com.spin.ok.gp.utils;

public class Error {
    private final String msg;

    public Error(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
