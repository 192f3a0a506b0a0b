// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
