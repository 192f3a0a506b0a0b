package com.alrebex.nativeicon;

import org.jetbrains.annotations.NotNull;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.TaskRunner;

import kotlin.jvm.internal.Intrinsics;

public final class SdkNativeIconLoader extends RXSdkAdWrapper {
  private static final void startIconLoad(String unitId, RXSdkAd.RXNativeIconAdListener adListener) {
    Intrinsics.checkNotNullParameter(unitId, "$unitId");
    Intrinsics.checkNotNullParameter(adListener, "$adListener");
    new NativeIconLoadController(unitId, 0.0, adListener).load();
  }
  
  @Override
  public void loadNativeIcon(@NotNull String unitId, @NotNull RXSdkAd.RXNativeIconAdListener adListener) {
    Intrinsics.checkNotNullParameter(unitId, "unitId");
    Intrinsics.checkNotNullParameter(adListener, "adListener");
    TaskRunner.run(() -> startIconLoad(unitId, adListener));
  }
}
