/*
 * Routes an ad action to a list of Action handlers, picking handlers with shouldTryHandlingAction.
 * It chooses an online or offline path from the two flags returned by
 * ExposureUtil.getNetworkState, where either flag being true counts as connected. Online paths
 * first ask the handler to resolve the deeplink and landing URL, then perform the action with the
 * resolved URL inside the resolve callback, so the outcome reaches ResultCallback asynchronously.
 * When no handler's action type equals the request's, handleAction instead opens an app market or
 * browser page. Click trackers are reported through ActionUtils when a result is delivered, and
 * the handler list is fixed at construction by the nested Builder.
 */
package ad.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brivatix.mads.action.actiontype.ActionTypeNone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adlog.Logger;
import ad.redirect.AdData;
import adutil.ActivityLauncher;
import app.util2.ExposureUtil;
import app.message.MessageInfo;
import app.message.MessageSender;
import app.time.WhiteList;

/**
 * Action 执行调度器。
 *
 * <p>负责持有多个 {@link Action} 处理器，并根据当前网络状态（有网 / 离线）分发执行。
 * 支持 deeplink 先行解析、普通动作处理、离线处理、应用市场 / 浏览器兜底几种场景。
 */
public class ActionDispatcher {
    /**
     * Handler order matters because performAction and performActionOffline return the result of
     * the first handler that accepts the action.
     */
    private final List<Action> handlers;

    /**
     * Takes the Builder's list reference: setHandlers supplies a private copy, while setHandler
     * and the default supply a fixed-size one-element list.
     */
    public ActionDispatcher(Builder builder) {
        handlers = builder.handlers;
    }

    /**
     * 处理 deeplink 跳转。
     *
     * <p>有网时先解析 deeplink，再由匹配的处理器执行并回调结果。
     * 离线或处理器不匹配时回调失败结果。
     */
    public void handleDeepLink(final Context context, final ActionCallback actionCallback, final ResultCallback resultCallback) {
        // Returns without ever calling resultCallback, so a caller waiting on it receives nothing.
        if (handlers == null) {
            return;
        }
        final Pair<Boolean, Boolean> networkState = ExposureUtil.getNetworkState(context);
        final boolean isNetworkAvailable = networkState.first || networkState.second;
        // Every handler is visited, not just the first match: each non-matching handler sends its
        // own (false, false, null) result and each matching one sends its own, so with several
        // handlers resultCallback may run more than once.
        for (final Action handler : handlers) {
            if (handler.shouldTryHandlingAction(actionCallback.adData, actionCallback.actionType)) {
                if (isNetworkAvailable) {
                    Logger.log("Mads.Action", "deeplink : " + actionCallback.deeplinkUrl);
                    Logger.log("Mads.Action", "landingPage : " + actionCallback.landingUrl);
                    // The success flag passed to the resolve callback is not checked; the action
                    // is performed with whatever resolvedUrl the handler returns.
                    handler.resolveUrl(actionCallback.deeplinkUrl, actionCallback.landingUrl, new Action.ResolveCallback() {
                        @Override
                        public void onResult(boolean success, String resolvedUrl) {
                            Logger.log("Mads.Action", "handle deepLinkAction resolveUrl : " + resolvedUrl);
                            PlaybackOptions options = handler.performAction(context, actionCallback.adData, resolvedUrl, actionCallback);
                            if (resultCallback != null) {
                                // Trackers are reported only when the handler both handled the
                                // action and asked for reporting; with a null resultCallback
                                // nothing is reported and no result is sent.
                                if (options.handled && options.shouldReport) {
                                    ActionUtils.reportActionTracker(actionCallback);
                                }
                                resultCallback.onResult(options.handled, options.finished, resolvedUrl);
                            }
                        }
                    });
                } else if (resultCallback == null){
                } else {
                    // Offline, a matching handler is not run at all for deep links; the caller
                    // just receives a failure.
                    resultCallback.onResult(false, false, null);
                }
            } else if (resultCallback == null){
            } else {
                resultCallback.onResult(false, false, null);
            }
        }
    }

    /** 处理普通交互动作（点击等）。网络可用时先解析重定向地址，不可用时走离线处理。 */
    public void handleAction(final Context context, final ActionCallback actionCallback, final ResultCallback resultCallback) {
        if (handlers == null) {
            return;
        }
        Logger.log("Mads.Action", "handleAction type:" + actionCallback.actionType);
        final Pair<Boolean, Boolean> networkState = ExposureUtil.getNetworkState(context);
        final boolean hasNetwork = networkState.first || networkState.second;
        // hasHandlerFor compares getActionType with the requested type, a different test from the
        // shouldTryHandlingAction used in the loop; if it passes but no handler accepts in the
        // loop, resultCallback is never called.
        if (!hasHandlerFor(actionCallback)) {
            openMarketOrBrowser(context, actionCallback, resultCallback);
            return;
        }
        for (final Action handler : handlers) {
            if (handler.shouldTryHandlingAction(actionCallback.adData, actionCallback.actionType)) {
                if (hasNetwork) {
                    Logger.log("Mads.Action", "hasNet handleAction :" + actionCallback.landingUrl);
                    handler.resolveUrl(actionCallback.deeplinkUrl, actionCallback.landingUrl, new Action.ResolveCallback() {
                        @Override
                        public void onResult(boolean success, String resolvedUrl) {
                            Logger.log("Mads.Action", "hasNet handleAction onSuccess resolvedUrl :" + resolvedUrl);
                            PlaybackOptions options = handler.performAction(context, actionCallback.adData, resolvedUrl, actionCallback);
                            if (resultCallback != null) {
                                // Unlike the deep-link path, reporting here depends only on
                                // shouldReport, so trackers can fire even when the action was not
                                // handled.
                                if (options.shouldReport) {
                                    ActionUtils.reportActionTracker(actionCallback);
                                }
                                resultCallback.onResult(options.handled, options.finished, resolvedUrl);
                            }
                        }
                    });
                } else {
                    // The offline path skips URL resolution, passes the raw landing URL and never
                    // reports trackers; its callback runs before this method returns.
                    PlaybackOptions options = handler.performActionWhenOffline(context, actionCallback.adData, actionCallback.landingUrl, actionCallback);
                    if (resultCallback != null) {
                        resultCallback.onResult(options.handled, options.finished, actionCallback.landingUrl);
                    }
                }
            }
        }
    }

    /** 根据网络状态执行 Action（有网走在线处理，无网走离线处理） */
    public PlaybackOptions performAction(final Context context, final ActionCallback actionCallback) {
        if (handlers == null) {
            // OptionsBuilder(false) builds the not-handled result returned here and when no
            // handler accepts the action.
            return new PlaybackOptions.OptionsBuilder(false).build();
        }
        Pair<Boolean, Boolean> networkState = ExposureUtil.getNetworkState(context);
        boolean isNetworkAvailable = networkState.first || networkState.second;
        for (final Action handler : handlers) {
            if (handler.shouldTryHandlingAction(actionCallback.adData, actionCallback.actionType)) {
                if (isNetworkAvailable) {
                    // Only the first accepting handler runs, and it receives a null URL, unlike
                    // handleAction, which passes a resolved or landing URL.
                    return handler.performAction(context, actionCallback.adData, null, actionCallback);
                } else {
                    return handler.performActionWhenOffline(context, actionCallback.adData, null, actionCallback);
                }
            }
        }
        return new PlaybackOptions.OptionsBuilder(false).build();
    }

    /** 根据网络状态执行 Action（有网走在线处理，无网走离线处理） */
    public PlaybackOptions performActionOffline(final Context context, final ActionCallback actionCallback) {
        if (handlers == null) {
            return new PlaybackOptions.OptionsBuilder(false).build();
        }
        Pair<Boolean, Boolean> networkState = ExposureUtil.getNetworkState(context);
        boolean isNetworkAvailable = networkState.first || networkState.second;
        for (final Action handler : handlers) {
            if (handler.shouldTryHandlingAction(actionCallback.adData, actionCallback.actionType)) {
                if (isNetworkAvailable) {
                    // Same selection as performAction: the first accepting handler runs, on the
                    // online path whenever either network flag is set.
                    return handler.performAction(context, actionCallback.adData, null, actionCallback);
                } else {
                    return handler.performActionWhenOffline(context, actionCallback.adData, null, actionCallback);
                }
            }
        }
        return new PlaybackOptions.OptionsBuilder(false).build();
    }

    /** 是否有专用的 Action 处理器 */
    private boolean hasHandlerFor(ActionCallback param) {
        // Matches by exact action type only; an empty list gives false.
        for (Action handler : handlers) {
            if (handler.getActionType() == param.actionType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开应用市场或浏览器。
     *
     * <p>有商品包名时上报商品信息并打开应用市场；
     * 若无商品包名则降级为浏览器打开落地页。
     */
    private void openMarketOrBrowser(final Context context, final ActionCallback actionCallback, final ResultCallback resultCallback) {
        // Any exception here is swallowed, and resultCallback then gets a failure result.
        try {
            String productName = null;
            AdData adData = actionCallback.adData;
            // productName stays null when adData or its product info is missing, which routes to
            // the browser branch; TextUtils.isEmpty treats null and an empty name alike.
            if (adData != null && adData.getProductInfo() != null) {
                productName = actionCallback.adData.getProductInfo().getProductName();
            }
            if (!TextUtils.isEmpty(productName)) {
                openAppMarket(context, productName, actionCallback, resultCallback);
            } else {
                Logger.log("Mads.Action", "startAppMarketWithUrl startBrowserNoChoice");
                // The landing URL is opened as stored, without any resolution step.
                ActivityLauncher.launchBrowser(context, actionCallback.landingUrl, true);
                notifyActionDone(actionCallback, resultCallback);
            }
        } catch (Exception e) {
            Logger.log("Mads.Action", "openMarketOrBrowser failed: " + e);
            if (resultCallback != null) {
                resultCallback.onResult(false, false, null);
            }
        }
    }

    /** 打开应用市场：上报商品信息、拼接 market URL、跳转市场 */
    private void openAppMarket(final Context context, String productName, ActionCallback actionCallback, ResultCallback resultCallback) {
        // buildProductInfo returns null if reading the ad or its product info throws, and that
        // result is still handed to MessageSender.send.
        MessageInfo messageInfo = ActionUtils.buildProductInfo(actionCallback.adData, actionCallback.extraParam, actionCallback.landingUrl);
        MessageSender.send(context, messageInfo);
        String landingOrDefault = WhiteList.isValidUrl(actionCallback.landingUrl) ? actionCallback.landingUrl : "https://play.google.com/store/apps/details?id=" + productName;
        AdData adData = actionCallback.adData;
        ActivityLauncher.launchMarket(context, landingOrDefault, productName, adData != null ? adData.getUniqueId() : "");
        notifyActionDone(actionCallback, resultCallback);
    }

    /** 通知结果回调：上报点击追踪并回调 onResult */
    private void notifyActionDone(ActionCallback actionCallback, ResultCallback resultCallback) {
        // Both the tracker report and the result depend on a non-null resultCallback, so passing
        // null also suppresses reporting; the result always says handled and not finished.
        if (resultCallback != null) {
            ActionUtils.reportActionTracker(actionCallback);
            resultCallback.onResult(true, false, actionCallback.landingUrl);
        }
    }

    /** Action 执行结果回调 */
    public interface ResultCallback {
        /**
         * @param handled  是否已处理
         * @param finished 是否已完成
         * @param target   目标跳转 URL
         */
        void onResult(boolean handled, boolean finished, String target);
    }

    public static class Builder {
        /**
         * The default list holds a single ActionTypeNone; Arrays.asList makes it fixed-size.
         */
        private List<Action> handlers = Arrays.asList(new ActionTypeNone());

        public Builder setHandler(Action actionHandler) {
            // Replaces any earlier handlers with a one-element fixed-size list.
            this.handlers = Arrays.asList(actionHandler);
            return this;
        }

        public ActionDispatcher build() {
            return new ActionDispatcher(this);
        }

        public Builder setHandlers(List<Action> list) {
            // Copies the caller's list so later changes to it do not reach the dispatcher; a null
            // list makes addAll throw.
            List<Action> cloneList = new ArrayList<>();
            cloneList.addAll(list);
            this.handlers = cloneList;
            return this;
        }
    }

}
