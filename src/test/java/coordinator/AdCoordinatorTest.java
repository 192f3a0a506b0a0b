package coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.StandInNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.core.AdManager2;
import ads.listener.AdEventListener;
import app.ad.AdInfo;
import app.ad.AdListener;
import app.config.ConfigStore;

/** Rewarded video, interstitial and banner as DorlebexSDK asks AdCoordinator for them, on the AppLovin MAX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdCoordinatorTest {

    private final List<String> events = new ArrayList<>();
    private final AdCoordinator ads = AdCoordinator.getInstance();
    private FrameLayout bannerContainer;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        app.helper.AppContext.init(application);
        ConfigStore.getInstance().saveValue("{\"\":\"unit-1\"}");
        ads.init(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bannerContainer = new FrameLayout(activity);
        activity.setContentView(bannerContainer);
        ads.attachViews(activity, bannerContainer);
        ads.setVideoListener(record("video"));
        ads.setInterstitialListener(record("interstitial"));
        ads.setBannerListener(record("banner"));
        idle();
    }

    @After
    public void fill() {
        StandInNetwork.noFill = false;
    }

    @Test
    public void rewardedVideoIsShownAndTheRewardDelivered() {
        assertTrue(ads.hasRewardedVideo("p1"));
        ads.showRewardedVideo("p1");
        idle();
        assertEquals(Arrays.asList("video show p1", "video rewarded p1", "video closed p1"), of("video"));
        assertTrue("reloaded after the close", ads.hasRewardedVideo("p1"));
    }

    @Test
    public void interstitialIsShownAndClosed() {
        assertTrue(ads.isChapingAdLoaded("p2"));
        ads.showInterstitialAd("p2");
        idle();
        assertEquals(Arrays.asList("interstitial show p2", "interstitial closed p2"), of("interstitial"));
        assertTrue(of("video").isEmpty());
    }

    @Test
    public void noFillAnswersNotReadyAndShowsNothing() {
        restartWithoutFill("unit-2");
        assertFalse(ads.hasRewardedVideo("p1"));
        assertFalse(ads.isChapingAdLoaded("p1"));
        ads.showRewardedVideo("p1");
        idle();
        assertTrue(of("video").isEmpty() && of("interstitial").isEmpty());
    }

    @Test
    public void bannerIsShownAndHiddenWithoutReload() {
        ads.showBanner(1);
        idle();
        assertEquals(1, bannerContainer.getChildCount());
        ads.hideBanner();
        idle();
        assertEquals(0, bannerContainer.getChildCount());
        assertEquals(Arrays.asList("banner show ", "banner closed "), of("banner").subList(of("banner").size() - 2, of("banner").size()));
        ads.showBanner(1);
        assertEquals("the hidden banner comes back as it was", 1, bannerContainer.getChildCount());
        ads.hideBanner();
    }

    @Test
    public void failedLoadsAreRetriedWithGrowingDelays() {
        restartWithoutFill("unit-3");
        idleFor(1000);
        assertFalse("the first retry, after 1 s, fails too", ads.hasRewardedVideo("p1"));
        StandInNetwork.noFill = false;
        idleFor(1500);
        assertFalse("the next retry waits 2 s", ads.hasRewardedVideo("p1"));
        idleFor(500);
        assertTrue(ads.hasRewardedVideo("p1"));
        assertTrue(ads.isChapingAdLoaded("p1"));
    }

    @Test
    public void failedBannerIsLoadedAgainWhenShown() {
        StandInNetwork.noFill = true;
        ads.setChapingAdsConfig("{\"\":[{\"id\":\"unit-9\"}]}");
        idle();
        StandInNetwork.noFill = false;
        ads.showBanner(1);
        idle();
        assertEquals("the show asks for a new banner", 0, bannerContainer.getChildCount());
        ads.showBanner(1);
        idle();
        assertEquals(1, bannerContainer.getChildCount());
        ads.hideBanner();
    }

    @Test
    public void videoRowsTakeTurnsByTheirLoopCounts() {
        final List<String> networks = new ArrayList<>();
        ads.setAdsVideoConfig("{\"\":[{\"\":\"2\"},{\"\":\"1\"}]}");
        AdManager2.getInstance().setVideoCallback(new AdListener() {
            public void onAdShow(AdInfo ad) { networks.add(ad.getNetwork()); }
            public void onAdRewarded(AdInfo ad) { }
            public void onAdClicked(AdInfo ad) { }
            public void onAdClosed(AdInfo ad) { }
        });
        idle();
        for (int i = 0; i < 4; i++) {
            ads.showRewardedVideo("p1");
            idle();
        }
        assertEquals(Arrays.asList("2", "2", "1", "2"), networks);
    }

    /** Starts again on ad units the network has no ads for. */
    private void restartWithoutFill(String adUnit) {
        StandInNetwork.noFill = true;
        ConfigStore.getInstance().saveValue("{\"\":\"" + adUnit + "\"}");
        ads.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(bannerContainer = new FrameLayout(activity));
        ads.attachViews(activity, bannerContainer);
        idle();
    }

    private List<String> of(String kind) {
        List<String> list = new ArrayList<>();
        for (String e : events) {
            if (e.startsWith(kind + " ") && !e.contains(" loaded")) list.add(e);
        }
        return list;
    }

    private AdEventListener record(final String kind) {
        return new AdEventListener() {
            public void onAdLoaded(String id) { events.add(kind + " loaded " + id); }
            public void onAdLoadFailed(String id) { events.add(kind + " loaded-failed " + id); }
            public void onAdShow(String id) { events.add(kind + " show " + id); }
            public void onAdClicked(String id) { events.add(kind + " clicked " + id); }
            public void onAdRewarded(String id) { events.add(kind + " rewarded " + id); }
            public void onAdClosed(String id) { events.add(kind + " closed " + id); }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
