package com.alrebex.nativead;

import android.content.Context;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SdkNativeLoader extends RXSdkAdWrapper {
  @Override
  public void loadNative(@NotNull Context context, @NotNull String unitId, int requestNum, @NotNull RXSdkAd.RXNativeAdListener adListener) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(unitId, "unitId");
    Intrinsics.checkNotNullParameter(adListener, "adListener");
    loadNative(context, unitId, requestNum, 0.0D, adListener);
  }
  
  @Override
  public void loadNative(@NotNull Context context, @NotNull String unitId, int requestNum, double bidFloor, @NotNull RXSdkAd.RXNativeAdListener adListener) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(unitId, "unitId");
    Intrinsics.checkNotNullParameter(adListener, "adListener");
    new NativeAdLoadController(context, unitId, bidFloor, adListener)
      .setRequestNum(requestNum)
      .load();
  }
}
