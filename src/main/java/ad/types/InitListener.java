/*
 * Receives the outcome of an initialization: an error message or a finished signal.
 */
package ad.types;

/**
 * 初始化监听器
 */
public interface InitListener {
    void onInitError(String errorMessage);

    void onInitFinished();
}
