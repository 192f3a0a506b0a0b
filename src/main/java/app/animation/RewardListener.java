package app.animation;

/**
 * 广告播放监听
 */
public interface RewardListener {
    /**
     * 广告播放完成
     */
    void onComplete();

    /**
     * 广告视图关闭
     */
    void onFinish();

    /**
     * 广告达到奖励
     */
    void onAdRewarded();

    /**
     * cta点击回调
     */
    void onCtaClick(String pos, boolean isClickAble, boolean clickFromDeep);

    /**
     * 广告展示失败
     */
    void onAdFailed();

    /**
     * The video can be drawn: its surface is ready.
     */
    void onVideoReady();
}
