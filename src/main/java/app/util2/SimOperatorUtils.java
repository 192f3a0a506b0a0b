/*
 * Reads the operator name of SIM slot 0 through reflection on MSimTelephonyManager; any failure,
 * such as the class being absent on the device, gives null.
 */
package app.util2;

import java.lang.reflect.Method;

public class SimOperatorUtils {
    public static String getSimOperatorName() {
        try {
            Class<?> cz = Class.forName("android.telephony.MSimTelephonyManager");
            Method mt = cz.getDeclaredMethod("getTelephonyProperty", new Class[]{String.class, int.class, String.class});
            return (String) mt.invoke(cz, new Object[]{"gsm.operator.alpha", 0, null});
        } catch (Throwable ignored) {
        }
        return null;
    }
}
