// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * a is the name the code calls for logInWithReadPermissions. The login screen is an activity
 * started for a result; the login completes when that result (loginResult for a user, or a
 * cancel) reaches the registered CallbackManager.
 */
public final class LoginManager {
    public static final int REQUEST_CODE = 0x1F0B;
    static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    static final String EXTRA_USER_ID = "user_id";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void a(Activity activity, Collection<String> permissions) {
        Intent login = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(login, REQUEST_CODE);
    }

    /** The result data of a login screen on which the user signed in as userId. */
    public static Intent loginResult(String userId) {
        return new Intent().putExtra(EXTRA_USER_ID, userId);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || userId == null) {
                callback.onError(new FacebookException("login failed"));
            } else {
                AccessToken token = new AccessToken(userId, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
