/*
 * Callback that receives the result of a performed action.
 */
package mads.action;

/**
 * 特定操作的回调接口
 */
public interface ActionCallback {
    /**
     * Called with the component name, then the action's result as JSON text.
     */
    void onActionResult(String adData, String param);
}
