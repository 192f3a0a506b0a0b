/*
 * A no-op RewardListener: every reward-ad callback, including CTA clicks with their keyword flags,
 * has an empty body, so each event is ignored.
 */
package app.animation;

public class EmptyAdCallback implements RewardListener {
    @Override
    public void onAdFailed() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onAdRewarded() {

    }

    @Override
    public void onCtaClick(String source, boolean containKeyword, boolean containKeywordIgnoreCase) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFinish() {

    }
}
