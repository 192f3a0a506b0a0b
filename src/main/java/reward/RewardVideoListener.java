/*
 * Declares the callbacks for a reward video's load result (success or failure) and, once an ad is
 * loaded, its show, click, reward, close and show-failure events.
 */
package reward;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.reward.RXRewardVideoAd;

public interface RewardVideoListener {

    void success(RXAdInfo rxAdInfo, RXRewardVideoAd rxRewardVideoAd);

    void failure(RXAdInfo rxAdInfo, RXError rxError);

    void onAdShow(RXAdInfo rxAdInfo);

    void onAdClose(RXAdInfo rxAdInfo);

    void onRewarded(RXAdInfo rxAdInfo);

    void onAdClick(RXAdInfo rxAdInfo);

    void onAdShowFail(RXAdInfo rxAdInfo, RXError rxError);
}
