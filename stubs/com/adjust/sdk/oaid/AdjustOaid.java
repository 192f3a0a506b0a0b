// Stand-in for the Adjust OAID plug-in (com.adjust.sdk.oaid.AdjustOaid): nothing is sent, so the OAID is not read.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    public static void readOaid(Context context) {
    }
}
