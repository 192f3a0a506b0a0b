// Stand-in for the RX ad SDK's native icon loader (ad-network code, not rebuilt): it delivers the unit's newest cached icon offer, and no fill when there is none.
package com.alrebex.nativeicon;

import android.os.Handler;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.cache.database.AppDatabase;
import com.alrebex.cache.database.entity.OfferNativeIcon;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;

import java.util.UUID;

public final class NativeIconLoadController {

    private final String unitId;
    private final RXSdkAd.RXNativeIconAdListener listener;

    public NativeIconLoadController(String unitId, double bidFloor, RXSdkAd.RXNativeIconAdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void load() {
        OfferNativeIcon offer = AppDatabase.getInstance().nativeIconDao().getNativeIconByUnitId(unitId);
        RXAdInfo adInfo = new RXAdInfo(unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (offer != null && offer.isParamsValid()) {
                listener.success(adInfo, new NativeIconAdImpl(UUID.randomUUID().toString(), offer));
            } else {
                listener.failure(adInfo, RXError.NO_FILL);
            }
        });
    }
}
