package com.alrebex.nativeicon;

import org.jetbrains.annotations.NotNull;
import com.alrebex.cache.database.entity.OfferNativeIcon;

import kotlin.jvm.internal.Intrinsics;

public final class NativeIconRefresher {
  @NotNull
  private NativeIconLoadController loadController;
  
  public NativeIconRefresher(@NotNull NativeIconAdImpl mNativeIconAd, @NotNull RefreshCallback mListener) {
    Intrinsics.checkNotNullParameter(mNativeIconAd, "mNativeIconAd");
    Intrinsics.checkNotNullParameter(mListener, "mListener");
    this.loadController = new NativeIconLoadController(mNativeIconAd.getNativeIconInfo().getUnitId(), 0.0, new NativeIconRefreshAdapter(mListener));
  }
  
  public final void refresh() {
    this.loadController.load();
  }
  
  public static interface RefreshCallback {
    void onRefresh(@NotNull OfferNativeIcon pNativeIconInfo);
  }
}
