/*
 * Computes an MD5 digest of a file's contents, returning null on any failure. One MD5 instance is
 * created lazily; hashFile uses it directly under a class lock on SDK level 8 or lower, and
 * otherwise hashes with a clone of it, while computeDigest streams the file through whichever
 * digest it receives.
 */
package crypto;

import android.os.Build;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.files.FileHandle;
import logging.Logger;

public final class FileHasher {
    private static MessageDigest sharedDigest;

    private FileHasher() {
    }

    /**
     * Reads the file in 8192-byte chunks until read returns -1, feeding the digest only the byte
     * count actually read each time.
     */
    public static byte[] computeDigest(MessageDigest digest, FileHandle file) {
        long startTS = System.currentTimeMillis();
        long range = 0;
        try {
            file.open(FileHandle.AccessMode.Read);
            byte[] buffer = new byte[8192];
            int readResult = -1;
            while ((readResult = file.read(buffer)) != -1) {
                digest.update(buffer, 0, readResult);
                range += readResult;
            }
            return digest.digest();
        } catch (FileNotFoundException e) {
            Logger.errorWithCause("HashUtils", e.getMessage(), e);
        } catch (IOException e) {
            Logger.errorWithCause("HashUtils", e.getMessage(), e);
        } finally {
            // Resetting here also clears a digest left half-fed by an I/O error, so the shared
            // instance starts clean for the next file; the log reports seconds, e.g. 2500 ms
            // prints 2.5.
            digest.reset();
            file.close();
            Logger.verbose("HashUtils", range + " bytes file hash -> " + (System.currentTimeMillis() - startTS) / 1000.0 + " s.");
        }
        return null;
    }

    public static byte[] hashFile(FileHandle file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT <= 8) {
            MessageDigest sharedDigest = getSharedDigest();
            if (sharedDigest != null) {
                synchronized (FileHasher.class) {
                    return computeDigest(sharedDigest, file);
                }
            }
        }
        MessageDigest digest = copyDigest();
        if (digest != null) {
            return computeDigest(digest, file);
        }
        return null;
    }

    /**
     * Cloning gives each caller its own digest; if clone throws, the shared instance itself is
     * returned.
     */
    private static MessageDigest copyDigest() {
        MessageDigest digest = getSharedDigest();
        if (digest != null) {
            try {
                return (MessageDigest) digest.clone();
            } catch (Exception e) {
                Logger.debug("HashUtils", e.toString());
            }
        }
        return digest;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; it stays null if MD5
     * is unavailable, which makes hashFile return null.
     */
    private static synchronized MessageDigest getSharedDigest() {
        if (sharedDigest == null) {
            try {
                sharedDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                Logger.errorWithCause("HashUtils", e.getMessage(), e);
            }
        }
        return sharedDigest;
    }
}
