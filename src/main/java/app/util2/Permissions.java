/*
 * Answers whether the app holds a runtime permission, and whether it may use shared storage,
 * choosing the check by the device's API level. Below Android M every permission is reported as
 * granted, because grants happen at install time there.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

public class Permissions {

    static {
        int sdk = Build.VERSION.SDK_INT;
    }

    public static boolean hasPermission(@Nullable Context context,
                                        @NonNull String permission) {
        // A null context fails the runtime check, so on M and later the result is false.
        return isPreMarshmallow() ||
                (context != null && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, permission));
    }

    private static boolean isPreMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean hasStoragePermission(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // From Android R, storage access is judged only by all-files access, and the legacy
        // storage permissions are ignored.
        if (sdk >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            // Below R, the write permission alone is enough, and the read permission is accepted
            // only from API 19.
            return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ||
                    (sdk >= 19 && hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE))
                    ;
        }
    }

}
