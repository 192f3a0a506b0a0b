/*
 * Receives origin-VAST results for a BaseAdLoader and arbitrates with that loader's timeout
 * through two shared flags. A result arriving after timeoutFired is set gets dropped, and a
 * handled result sets setErrorMessage so the pending timeout does nothing. Success goes to loadAd
 * through dispatchLoad, and failure becomes an AdError2 posted via notifyError.
 */
package com.brivatix.mads.base;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import ad.core.AdError2;

import crypto2.ModeSettings;

import logging.Logger;

import vast.VastLoader;

class VastLoadListener implements VastLoader.AdLoadCallback {
    private static int stateIndex = 1;
    private static int loopIndex = 0;
    private static char[] keyChars = {};
    private static long xorKey = -7985889652654762307L;

    // Decodes an obfuscated string from keyChars.
    private static String decryptString(char key, int offset, int length) {
        // The encoded table was emptied from this copy: it gives the empty string.
        if (keyChars.length == 0) return "";
        // The loop index is the shared static ModeSettings.mode, so the pass runs under
        // ModeSettings.lock.
        synchronized(ModeSettings.lock) {
            char[] output = new char[length];
            ModeSettings.mode = 0;

            while (ModeSettings.mode < length) {
                output[ModeSettings.mode] = (char) ((int) (
                        (long) keyChars[offset + ModeSettings.mode] ^
                                (long) ModeSettings.mode * xorKey ^ (long) key));
                ModeSettings.mode++;
            }

            return new String(output);
        }
    }

    /**
     * Loader whose flags and ad data this listener reads and writes; it is set once in the
     * constructor.
     */
    final BaseAdLoader owner;

    VastLoadListener(BaseAdLoader outer) {
        this.owner = outer;
    }

    /**
     * Success: the flag is set before loading so the timeout cannot also report. An exception
     * during loading is reported as NO_VAST_CONTENT.
     */
    @Override
    public void getErrorMessage() {
        int counter = loopIndex + 23;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            if (this.owner.timeoutFired) {
                return;
            }
        } else {
            boolean fired = this.owner.timeoutFired;
            ((VastLoadListener) null).superHashCode();
            if (fired) {
                return;
            }
        }

        this.owner.setErrorMessage = true;

        try {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            char key = (char) (1 - (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)));
            int offset = -1 - TextUtils.indexOf("", '0', 0);
            int length = TextUtils.indexOf("", "", 0, 0) + 51;
            Logger.debug("Mads.HandleLoader", decryptString(key, offset, length).intern());
            BaseAdLoader.dispatchLoad(this.owner, this.owner.adData);
        } catch (Exception e) {
            this.owner.notifyError(AdError2.NO_VAST_CONTENT);
        }

        counter = loopIndex + 5;
        stateIndex = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Failure: the exact text "No Vast Content" maps to NO_VAST_CONTENT, and any other message,
     * null included, maps to ENCODED_ERROR_TRUE.
     */
    @Override
    public void toString(String message) {
        if (this.owner.timeoutFired) {
            int counter = loopIndex + 85;
            stateIndex = counter % 128;
            if (counter % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            return;
        }

        this.owner.setErrorMessage = true;
        AdError2 error;
        if (TextUtils.equals("No Vast Content", message)) {
            int counter = loopIndex + 41;
            stateIndex = counter % 128;
            int parity = counter % 2;
            error = AdError2.NO_VAST_CONTENT;
        } else {
            error = AdError2.ENCODED_ERROR_TRUE;
        }
        this.owner.notifyError(error);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
