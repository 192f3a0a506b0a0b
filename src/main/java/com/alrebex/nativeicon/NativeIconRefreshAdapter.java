package com.alrebex.nativeicon;

import org.jetbrains.annotations.NotNull;
import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.nativeicon.RXNativeIconAd;

import kotlin.jvm.internal.Intrinsics;

public final class NativeIconRefreshAdapter implements RXSdkAd.RXNativeIconAdListener {
  final NativeIconRefresher.RefreshCallback mListener;
  
  NativeIconRefreshAdapter(NativeIconRefresher.RefreshCallback mListener) {
    this.mListener = mListener;
  }
  
  @Override
  public void failure(@NotNull RXAdInfo adInfo, @NotNull RXError error) {
    Intrinsics.checkNotNullParameter(adInfo, "adInfo");
    Intrinsics.checkNotNullParameter(error, "error");
  }
  
  @Override
  public void success(@NotNull RXAdInfo adInfo, @NotNull RXNativeIconAd nativeIconAd) {
    Intrinsics.checkNotNullParameter(adInfo, "adInfo");
    Intrinsics.checkNotNullParameter(nativeIconAd, "nativeIconAd");
    this.mListener.onRefresh(((NativeIconAdImpl) nativeIconAd).getNativeIconInfo());
  }
}
