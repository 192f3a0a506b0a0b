package com.alrebex.nativeicon;

import com.alrebex.cache.database.entity.OfferNativeIcon;

import ni.ah_2;

import of.ak_2;

@ah_2(bAf = {1, 6, 0}, bAg = {}, bAh = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001\u0003B\u0017\u0012\u0006\u0010\b\u001a\u00020\u0007\u0012\u0006\u0010\n\u001a\u00020\t\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0006\u0010\u0003\u001a\u00020\u0002R\u0016\u0010\u0006\u001a\u00020\u00048\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0005\u00a8\u0006\r", bAi = {"Lcom/alrebex/nativeicon/e;",
        "", "", "a", "Lcom/alrebex/nativeicon/d;", "Lcom/alrebex/nativeicon/d;", "loadController", "Lcom/alrebex/nativeicon/b;",
        "mNativeIconAd", "Lcom/alrebex/nativeicon/e$a;", "mListener", "<init>",
        "(Lcom/alrebex/nativeicon/b;Lcom/alrebex/nativeicon/e$a;)V", "rad_library_nativeicon_release"}, k = 1)
public final class NativeIconRefresher {
  @pj.d_2
  private NativeIconLoadController loadController;
  
  public NativeIconRefresher(@pj.d_2 NativeIconAdImpl mNativeIconAd, @pj.d_2 RefreshCallback mListener) {
    ak_2.C(mNativeIconAd, "mNativeIconAd");
    ak_2.C(mListener, "mListener");
    this.loadController = new NativeIconLoadController(mNativeIconAd.getNativeIconInfo().getUnitId(), 0.0, new NativeIconRefreshAdapter(mListener));
  }
  
  public final void refresh() {
    this.loadController.load();
  }
  
  @ah_2(bAf = {1, 6, 0}, bAg = {}, bAh = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a8\u0006\u0006", bAi = {"Lcom/alrebex/nativeicon/e$a;",
          "", "Lcom/alrebex/cache/database/entity/OfferNativeIcon;", "pNativeIconInfo", "", "onRefresh",
          "rad_library_nativeicon_release"}, k = 1)
  public static interface RefreshCallback {
    void onRefresh(@pj.d_2 OfferNativeIcon pNativeIconInfo);
  }
}
