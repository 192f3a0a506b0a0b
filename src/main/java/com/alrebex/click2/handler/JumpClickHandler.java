/*
 * Resolves an ad click for one ad unit in two ways: jumpToUrl fetches the ad's click URL with an
 * HTTP GET and reports through doComplete whether it loaded or redirected, while openStore opens
 * the store page for the ad's package. JumpResponseListener turns each network outcome into one
 * boolean for doComplete and stores the page body in the ClickResult when the request succeeds.
 * Failures surface as doComplete(false), a ClickJumpListener callback or a thrown ClickException,
 * depending on the path.
 */
package com.alrebex.click2.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.RadSdk;
import com.alrebex.bean.AdInfo;
import com.alrebex.click2.ClickException;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.bean.ClickInfo.ClickResult;
import com.alrebex.click2.listener.ClickJumpListener;
import com.alrebex.click2.listener.JsInterfaceListener;
import com.alrebex.http.HttpClient;
import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.b_2;
import com.alrebex.rcommonlib.nohttp.listener.a_2;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.nohttp.rest.StringRequest;
import com.alrebex.rcommonlib.nohttp.rest.i_2;
import com.alrebex.tools.AppUtils;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JumpClickHandler extends AbstractClickHandler {
  /**
   * Bridges the asynchronous string request back to the caller, so each callback ends by invoking
   * doComplete.
   */
  public static final class JumpResponseListener extends a_2<String> {

    final ClickResult clickResult;
    final Function1<Boolean, Unit> doComplete;

    JumpResponseListener(ClickResult clickResult, Function1<? super Boolean, Unit> doComplete) {
      this.clickResult = clickResult;
      this.doComplete = (Function1<Boolean, Unit>) doComplete;
    }

    @Override
    public void onCodeError(int what, @Nullable Response<String> response) {
      // unit stays null only when response is null, so the fallback below reports false in that
      // case and the switch handles every other case.
      Unit unit = null;
      if (response != null) {
        Function1<Boolean, Unit> callback = doComplete;
        // Redirect status codes count as a successful jump.
        switch (response.b()) {
          case 301:
          case 302:
          case 303:
          case 307: {
            callback.invoke(true);
          }
          break;
          // Any other code, such as 304, 404 or 500, counts as a failed jump.
          default: {
            callback.invoke(false);
          }
          break;
        }
        unit = Unit.INSTANCE;
      }
      if (unit == null) {
        doComplete.invoke(false);
      }
    }

    @Override
    public void onRequestFailed(int what, @Nullable Response<String> response) {
      doComplete.invoke(false);
    }

    @Override
    public void onRequestSucceed(int what, @Nullable Response<String> response) {
      // A null response or body is stored as an empty string, so the result's HTML content is
      // never set to null here.
      String htmlContent = response != null ? response.get() : null;
      clickResult.setHtmlContent(htmlContent == null ? "" : htmlContent);
      doComplete.invoke(true);
    }
  }

  @NotNull
  public static final Companion companion = new Companion(null);
  @NotNull
  public static final String PLAY_STORE_PREFIX = "market://details?id=";
  @NotNull
  private final String unitId;
  @Nullable
  private final ClickJumpListener clickJumpListener;
  @Nullable
  private final JsInterfaceListener jsInterfaceListener;

  public JumpClickHandler(@NotNull String unitId,
      @Nullable ClickJumpListener clickJumpListener,
      @Nullable JsInterfaceListener jsInterfaceListener) {
    super(unitId, clickJumpListener, jsInterfaceListener);
    Intrinsics.checkNotNullParameter(unitId, "unitId");
    this.unitId = unitId;
    this.clickJumpListener = clickJumpListener;
    this.jsInterfaceListener = jsInterfaceListener;
  }

  @Override
  public void jumpToUrl(@NotNull ClickInfo clickInfo, @NotNull ClickResult clickResult,
      boolean needToJump,
      @NotNull Function1<? super Boolean, Unit> doComplete) {
    Intrinsics.checkNotNullParameter(clickInfo, "clickInfo");
    Intrinsics.checkNotNullParameter(clickResult, "clickResult");
    Intrinsics.checkNotNullParameter(doComplete, "doComplete");
    AdInfo adInfo = clickInfo.getAdInfo();
    String clickJumpUrl = adInfo != null ? adInfo.getClickJumpUrl() : null;
    // Covers a missing AdInfo as well as a null or empty URL; no request is made and the listener
    // gets a null second argument.
    if (TextUtils.isEmpty(clickJumpUrl)) {
      ClickJumpListener clickJumpListener = this.clickJumpListener;
      if (clickJumpListener != null) {
        clickJumpListener.onClickJumpFailure(clickInfo, null);
      }
      doComplete.invoke(false);
    } else {
      b_2<i_2> request = new StringRequest(clickJumpUrl, RequestMethod.GET);
      // Without an ad-specific user agent the request keeps the HTTP client's default header.
      if (!TextUtils.isEmpty(clickInfo.getUa())) {
        request.e("User-Agent", clickInfo.getUa());
      }
      // The request completes later, so doComplete runs from JumpResponseListener rather than
      // before this method returns.
      HttpClient.requestString(request, new JumpResponseListener(clickResult, doComplete));
    }
  }

  @Override
  public void openStore(@NotNull ClickInfo clickInfo, @NotNull ClickResult clickResult,
      @NotNull Function1<? super Boolean, Unit> doComplete)
      throws ClickException {
    Intrinsics.checkNotNullParameter(clickInfo, "clickInfo");
    Intrinsics.checkNotNullParameter(clickResult, "clickResult");
    Intrinsics.checkNotNullParameter(doComplete, "doComplete");
    Context context = RadSdk.getInstance().getContext();
    AdInfo adInfo = clickInfo.getAdInfo();
    // A missing AdInfo fails here with an exception from the null check rather than with a
    // ClickException.
    Intrinsics.checkNotNull(adInfo);
    String packageName = adInfo.getPackageName();
    if (TextUtils.isEmpty(packageName)) {
      throw new ClickException("Failed to click jump due to irregular package name");
    } else {
      // If the store URL cannot be opened, doComplete is never invoked and the caller sees only
      // the thrown ClickException.
      if (!AppUtils.openUrl(context, "market://details?id=" + packageName)) {
        throw new ClickException("Jump GooglyPlay failed for unknown reasons");
      } else {
        doComplete.invoke(true);
      }
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
