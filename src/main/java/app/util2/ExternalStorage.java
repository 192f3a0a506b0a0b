/*
 * Tests whether a named entry exists under the app-data folder, or else the obb folder, of the
 * primary external storage, and treats any error as absent.
 */
package app.util2;

import android.os.Environment;

import app.files.FileHandle;

import java.io.File;

public class ExternalStorage {

    /**
     * Checks Android/data/{file} and, unless obb is set, Android/obb/{file} on external storage.
     */
    public static boolean checkAppDirs(String file, boolean obb) {
        try {
            // The data folder is tried first, and a hit returns true without looking at obb.
            if (FileHandle.fromPath(new File(Environment.getExternalStorageDirectory(),
                    "Android" + File.separator + "data").getAbsolutePath() + File.separator + file).exists()) {
                return true;
            }
            // Passing obb as true skips this second lookup, so only the data folder counts.
            if (!obb && FileHandle.fromPath(new File(Environment.getExternalStorageDirectory(),
                    "Android" + File.separator + "obb").getAbsolutePath() + File.separator + file).exists()) {
                return true;
            }
        } catch (Exception e) {
            // Any exception from storage access or FileHandle is reported as false rather than
            // propagated.
            return false;
        }
        return false;
    }
}
