/*
 * Implements ClickHandler by forwarding every call to one handler that ClickJumper builds for the
 * given unit and listeners. The delegate is picked once in the constructor, so doClick and
 * handleClick add only null checks on their argument.
 */
package com.alrebex.click2.handler;

import com.alrebex.click2.ClickAdException;
import com.alrebex.click2.ClickException;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.listener.ClickJumpListener;
import com.alrebex.click2.listener.JsInterfaceListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProxyClickHandler implements ClickHandler {

  @NotNull
  private final ClickHandler proxy;

  public ProxyClickHandler(@NotNull String unitId, @Nullable ClickJumpListener listener,
      @Nullable JsInterfaceListener jsInterfaceListener) {
    Intrinsics.checkNotNullParameter(unitId, "unitId");
    // The same delegate serves every later call for this unit.
    proxy = new ClickJumper(unitId, listener, jsInterfaceListener).getHandler(4);
  }

  @Override
  public void doClick(@NotNull ClickInfo clickInfo, boolean onlyOpenStore) throws ClickAdException {
    Intrinsics.checkNotNullParameter(clickInfo, "clickInfo");
    proxy.doClick(clickInfo,onlyOpenStore);
  }

  @Override
  public void handleClick(@NotNull ClickInfo clickInfo) throws ClickException {
    Intrinsics.checkNotNullParameter(clickInfo, "clickInfo");
    proxy.handleClick(clickInfo);
  }
}
