// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook;

import java.util.Date;

/** Not signed in until a login completes (or a test's own call sets a token). */
public final class AccessToken {
    private static AccessToken current;

    private final String userId;
    private final Date expires;

    public AccessToken(String userId, Date expires) {
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }
}
