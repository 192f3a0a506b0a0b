// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): what the network adapters' bases share; the network's ad class is made by the name the adapter gives.
package com.dorvanor.sdk.adapter;

import android.content.Context;

import com.dorvanor.base.IAd;
import com.wgs.sdk.advance.BxmExtData;

public abstract class AdapterBase<T extends IAd> {
    protected final Context context;
    T ad;

    AdapterBase(Context context) {
        this.context = context;
    }

    public abstract String getAdClassName();

    public abstract void onError(int code, String msg);

    public abstract void onAdExposed();

    public abstract void onAdClicked();

    public abstract void onAdClosed();

    public abstract void release();

    /** The network's ad; null when its class cannot be made, with the reason. */
    @SuppressWarnings("unchecked")
    T makeAd(StringBuilder reason) {
        try {
            ad = (T) Class.forName(getAdClassName()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            reason.append(e);
            ad = null;
        }
        return ad;
    }

    public BxmExtData getBxmExtData() {
        return ad != null ? ad.getExtData() : null;
    }
}
