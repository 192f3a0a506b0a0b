package com.alrebex.nativead;

import android.content.Context;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;

import ni.ah_2;

import of.ak_2;

import pj.d_2;

@ah_2(bAf = {1, 6, 0}, bAh = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0006\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J(\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J0\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00020\fH\u0016\u00a8\u0006\u000f", bAi = {"Lcom/alrebex/nativead/SdkNativeLoader;",
        "Lcom/alrebex/out/RXSdkAdWrapper;", "()V", "loadNative", "", "context", "Landroid/content/Context;", "unitId", "",
        "requestNum", "", "adListener", "Lcom/alrebex/out/RXSdkAd$RXNativeAdListener;", "bidFloor", "",
        "rad_library_native_release"}, bAl = 48, k = 1)
public final class SdkNativeLoader extends RXSdkAdWrapper {
  @Override
  public void loadNative(@d_2 Context context, @d_2 String unitId, int requestNum, @d_2 RXSdkAd.RXNativeAdListener adListener) {
    ak_2.C(context, "context");
    ak_2.C(unitId, "unitId");
    ak_2.C(adListener, "adListener");
    loadNative(context, unitId, requestNum, 0.0D, adListener);
  }
  
  @Override
  public void loadNative(@d_2 Context context, @d_2 String unitId, int requestNum, double bidFloor, @d_2 RXSdkAd.RXNativeAdListener adListener) {
    ak_2.C(context, "context");
    ak_2.C(unitId, "unitId");
    ak_2.C(adListener, "adListener");
    new NativeAdLoadController(context, unitId, bidFloor, adListener)
      .setRequestNum(requestNum)
      .load();
  }
}
