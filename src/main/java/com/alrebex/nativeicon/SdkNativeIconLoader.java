package com.alrebex.nativeicon;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.TaskRunner;

import ni.ah_2;

import of.ak_2;

@ah_2(bAf = {1, 6, 0}, bAh = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\t", bAi = {"Lcom/alrebex/nativeicon/SdkNativeIconLoader;",
        "Lcom/alrebex/out/RXSdkAdWrapper;", "()V", "loadNativeIcon", "", "unitId", "", "adListener",
        "Lcom/alrebex/out/RXSdkAd$RXNativeIconAdListener;", "rad_library_nativeicon_release"}, bAl = 48, k = 1)
public final class SdkNativeIconLoader extends RXSdkAdWrapper {
  private static final void startIconLoad(String unitId, RXSdkAd.RXNativeIconAdListener adListener) {
    ak_2.C(unitId, "$unitId");
    ak_2.C(adListener, "$adListener");
    new NativeIconLoadController(unitId, 0.0, adListener).load();
  }
  
  @Override
  public void loadNativeIcon(@pj.d_2 String unitId, @pj.d_2 RXSdkAd.RXNativeIconAdListener adListener) {
    ak_2.C(unitId, "unitId");
    ak_2.C(adListener, "adListener");
    TaskRunner.run(() -> startIconLoad(unitId, adListener));
  }
}
