/*
 * Runs one ad click through up to four ActionDispatcher stages in priority order: deep link, main
 * action, fallback action, then browser. It moves to the next stage only when the previous one did
 * not handle the click. A one-second debounce on lastExecuteTime and the clickInProgress flag keep
 * overlapping clicks out. The flag is set when a run starts and cleared when a stage handles the
 * click or the browser stage reports or is absent. The deep-link stage reports asynchronously, so
 * the later stages then run inside its callback. Dispatchers are injected through the setters
 * before execute, and ExecutorCallback reports each outcome with a numeric reason.
 */
package ad.action;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import adlog.Logger;

/**
 * 广告执行器。
 *
 * <p>串联 deeplink、主 Action、兜底 Action、浏览器多个 {@link ActionDispatcher} 的执行流程，
 * 按优先级依次尝试，失败自动降级。
 */
public class AdExecutor {
    @Nullable
    public static ActionDispatcher createForType(int actionType) {
        // Looks up one Action by type in ActionRegistry and wraps it in a single-handler
        // dispatcher; an unknown type gives null.
        Action action = ActionRegistry.getActionByType(actionType);
        return action == null ? null : new ActionDispatcher.Builder().setHandler(action).build();
    }
    private ActionDispatcher actionHandler;
    private ActionDispatcher deepLinkHandler;
    private ActionDispatcher fallbackHandler;
    private ActionDispatcher browserHandler;
    /**
     * Time of the last accepted execute call in milliseconds; 0 means none yet, which lets the
     * first call through the debounce.
     */
    private long lastExecuteTime = 0;
    /**
     * True from the start of a run until a stage ends it; while it is true, execute only logs and
     * returns.
     */
    private boolean clickInProgress;

    private boolean tryActionHandler(Context context, ActionCallback actionCallback, ExecutorCallback executorCallback) {
        boolean success = false;
        // A disabled callback skips the main action entirely; on failure clickInProgress stays set
        // for the next stage.
        if (actionHandler != null && !actionCallback.disabled) {
            success = runActionHandler(context, actionCallback);
            if (success) {
                clickInProgress = false;
                if (executorCallback != null) {
                    // Reason 1; the action ran synchronously and gives no URL, so null is passed.
                    executorCallback.onExecuted(true, false, null, 1);
                }
            }

        }
        return success;
    }

    private boolean tryFallbackHandler(Context context, ActionCallback actionCallback, ExecutorCallback executorCallback) {
        boolean success = false;
        if (fallbackHandler != null) {
            // Uses performActionOffline, and reports reason 4 on success.
            success = runFallbackHandler(context, actionCallback);
            if (success) {
                clickInProgress = false;
                if (executorCallback != null) {
                    executorCallback.onExecuted(true, false, null, 4);
                }
            }
        }
        return success;
    }

    public static ActionDispatcher createDefaultHandler() {
        // Builds a dispatcher over the list from ActionRegistry.getExtendedActions.
        List<Action> actions = ActionRegistry.getExtendedActions();
        return new ActionDispatcher.Builder().setHandlers(actions).build();
    }

    private void tryBrowserHandler(final Context context, final ActionCallback actionCallback, final ExecutorCallback executorCallback) {
        // Without a browser stage the run ends silently: the flag is cleared but executorCallback
        // gets no onExecuted.
        if (browserHandler == null) {
            clickInProgress = false;
            return;
        }
        // clickInProgress is cleared only in this callback, so execute stays blocked until
        // handleAction delivers a result; handled and finished are forwarded with reason 3.
        browserHandler.handleAction(context, actionCallback, new ActionDispatcher.ResultCallback() {
            @Override
            public void onResult(boolean handled, boolean finished, String url) {
                clickInProgress = false;
                if (executorCallback != null) {
                    executorCallback.onExecuted(handled, finished, url, 3);
                }
            }
        });
    }

    private boolean runActionHandler(Context context, ActionCallback actionCallback) {
        if (actionHandler == null) {
            return false;
        }
        PlaybackOptions options = actionHandler.performAction(context, actionCallback);
        // Only handled matters here; finished and shouldReport are ignored.
        return options.handled;
    }

    private boolean runFallbackHandler(Context context, ActionCallback actionCallback) {
        if (fallbackHandler == null) {
            return false;
        }
        PlaybackOptions options = fallbackHandler.performActionOffline(context, actionCallback);
        return options.handled;
    }
    public void reset() {
        // fallbackHandler, clickInProgress and lastExecuteTime keep their values.
        deepLinkHandler = null;
        actionHandler = null;
        browserHandler = null;
    }

    public void setActionHandler(ActionDispatcher actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setDeepLinkHandler(ActionDispatcher deepLinkHandler) {
        this.deepLinkHandler = deepLinkHandler;
    }

    public void setFallbackHandler(ActionDispatcher fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * 执行广告动作。
     *
     * <p>执行流程：
     * <ol>
     *   <li>防抖：1 秒内不重复执行，防止重复点击</li>
     *   <li>无点击进行中时，有 deeplink 处理器则依次尝试 deeplink → 主 Action → 兜底 Action → 浏览器，
     *   否则依次尝试主 Action → 浏览器</li>
     *   <li>每个阶段失败自动降级到下一个，最终交给浏览器处理器</li>
     * </ol>
     *
     * @param context          上下文
     * @param actionCallback   动作回调参数
     * @param executorCallback 执行过程回调
     */
    public void execute(final Context context, final ActionCallback actionCallback, final ExecutorCallback executorCallback) {
        // Calls less than 1000 ms apart are dropped without touching the timer, e.g. after one
        // accepted at 5000 ms, a call at 5600 is dropped and one at 6000 runs.
        if (lastExecuteTime != 0 && System.currentTimeMillis() - lastExecuteTime < 1000) {
            Logger.log("AD.Mads.Executor", "execute is frequently ");
            return;
        }
        // The timer is updated before the clickInProgress check, so a call rejected as in progress
        // still restarts the one-second window.
        lastExecuteTime = System.currentTimeMillis();
        if (!clickInProgress) {
            clickInProgress = true;
            if (executorCallback != null) {
                executorCallback.onBegin();
            }
            if (deepLinkHandler != null) {
                deepLinkHandler.handleDeepLink(context, actionCallback, new ActionDispatcher.ResultCallback() {
                    @Override
                    public void onResult(boolean handled, boolean finished, String url) {
                        Logger.log("AD.Mads.Executor", "execute handle deepLinkAction success :" + handled);
                        if (handled) {
                            clickInProgress = false;
                            if (executorCallback != null) {
                                // A handled deep link calls onExecuted with reason 2 and then
                                // onFailed with handled true, so both methods run on success.
                                executorCallback.onExecuted(true, finished, url, 2);
                                executorCallback.onFailed(true, finished, url);
                            }
                            return;
                        }
                        if (executorCallback != null) {
                            // onFailed with handled false reports the deep-link miss before the
                            // later stages run inside this callback.
                            executorCallback.onFailed(false, finished, url);
                        }
                        if (tryActionHandler(context, actionCallback, executorCallback)) {
                            return;
                        }
                        if (tryFallbackHandler(context, actionCallback, executorCallback)) {
                            return;
                        }
                        tryBrowserHandler(context, actionCallback, executorCallback);
                    }
                });
            } else {
                // Without a deep-link stage the fallback dispatcher is never tried: only the main
                // action, then the browser.
                if (tryActionHandler(context, actionCallback, executorCallback)) {
                    return;
                }
                tryBrowserHandler(context, actionCallback, executorCallback);
            }
        } else Logger.log("AD.Mads.Executor", "execute is clickInProgress ");
    }

    /** 执行过程回调 */
    public interface ExecutorCallback {
        /** reason：1 主 Action，2 deeplink，3 浏览器，4 兜底 Action */
        void onExecuted(boolean handled, boolean finished, String url, int reason);

        /**
         * Called once per accepted execute, before any stage runs.
         */
        void onBegin();

        /**
         * Called only from the deep-link stage, on both its success and its failure.
         */
        void onFailed(boolean handled, boolean finished, String url);
    }

    public void setBrowserHandler(ActionDispatcher browserHandler) {
        this.browserHandler = browserHandler;
    }
}
