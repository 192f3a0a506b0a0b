// Stand-in for the Adjust OAID plug-in (com.adjust.sdk.oaid.AdjustOaid): records that the OAID read was asked for.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    public static boolean readOaid;

    public static void readOaid(Context context) {
        readOaid = true;
    }
}
