package com.alrebex.nativeicon;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.nativeicon.RXNativeIconAd;

import ni.ah_2;

import of.ak_2;

@ah_2(bAf = {1, 6, 0}, bAg = {}, bAh = "\0#\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0018\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016J\u0018\u0010\n\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\bH\u0016\u00a8\u0006\u000b", bAi = {"com/alrebex/nativeicon/e$b",
        "Lcom/alrebex/out/RXSdkAd$RXNativeIconAdListener;", "Lcom/alrebex/out/RXAdInfo;", "adInfo",
        "Lcom/alrebex/out/nativeicon/RXNativeIconAd;", "nativeIconAd", "", "success", "Lcom/alrebex/RXError;", "error",
        "failure", "rad_library_nativeicon_release"}, k = 1)
public final class NativeIconRefreshAdapter implements RXSdkAd.RXNativeIconAdListener {
  final NativeIconRefresher.RefreshCallback mListener;
  
  NativeIconRefreshAdapter(NativeIconRefresher.RefreshCallback mListener) {
    this.mListener = mListener;
  }
  
  @Override
  public void failure(@pj.d_2 RXAdInfo adInfo, @pj.d_2 RXError error) {
    ak_2.C(adInfo, "adInfo");
    ak_2.C(error, "error");
  }
  
  @Override
  public void success(@pj.d_2 RXAdInfo adInfo, @pj.d_2 RXNativeIconAd nativeIconAd) {
    ak_2.C(adInfo, "adInfo");
    ak_2.C(nativeIconAd, "nativeIconAd");
    this.mListener.onRefresh(((NativeIconAdImpl) nativeIconAd).getNativeIconInfo());
  }
}
