package app.billing;

import android.content.Context;
import android.text.TextUtils;

import util.StringDecoder;

/** Billing settings of the build. */
public final class BillingConfig {
    private static final String TEST_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, "");

    private BillingConfig() {
    }

    /** True when the app runs under the package name kept for billing tests. */
    public static boolean isBillingTestPackName(Context context) {
        return TextUtils.equals(context.getPackageName(), TEST_PACKAGE_NAME);
    }
}
