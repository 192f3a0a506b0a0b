// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands each activity result to the handler registered for its request code. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerHandler(int requestCode, ResultHandler handler);

    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultHandler> handlers = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) return false;
                    handler.onActivityResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerHandler(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
