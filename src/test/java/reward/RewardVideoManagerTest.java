package reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.reward.RXRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RX rewarded video: init loads an ad, the ad shows and rewards, and a closed ad is replaced. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoManagerTest {

    @Test
    public void rewardedVideoLoadsShowsRewardsAndReloads() {
        Application app = RuntimeEnvironment.getApplication();
        // The connectivity service's name is a hidden string, which the stand-in decoder gives as "".
        shadowOf(app).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        List<String> events = new ArrayList<>();
        RewardVideoManager manager = RewardVideoManager.getInstance();
        manager.setListener(new RewardVideoListener() {
            @Override public void success(RXAdInfo info, RXRewardVideoAd ad) { events.add("loaded " + info.getUnitId()); }
            @Override public void failure(RXAdInfo info, RXError error) { events.add("failed"); }
            @Override public void onAdShow(RXAdInfo info) { events.add("shown"); }
            @Override public void onAdClose(RXAdInfo info) { events.add("closed"); }
            @Override public void onRewarded(RXAdInfo info) { events.add("rewarded"); }
            @Override public void onAdClick(RXAdInfo info) { events.add("clicked"); }
            @Override public void onAdShowFail(RXAdInfo info, RXError error) { events.add("show failed"); }
        });

        manager.init(app, "app-1", "unit-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded unit-1"), events);
        assertTrue(manager.tryShowAd());

        manager.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded unit-1", "shown", "rewarded", "closed", "loaded unit-1"), events);
        assertTrue(manager.tryShowAd());
    }
}
