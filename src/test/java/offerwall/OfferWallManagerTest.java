package offerwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.Fyber;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The offer walls as the activity starts them once the game gives the user id. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {

    @Test
    public void creditsOnEachWallReachTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rewards = new ArrayList<>();
        OfferWallManager.setCallback(new OfferWallCallback() {
            @Override
            public void onRewardEarned(String amount) {
                rewards.add(amount);
            }

            @Override
            public void onRewardClaimed(String amount) {
            }
        });
        OfferWallManager walls = new OfferWallManager(activity);
        walls.initialize();

        walls.showFyberWall();
        Fyber.completeOffer("coins", 2.5);
        walls.showIronSourceWall();
        IronSource.completeOffer(40);
        walls.showTayjorWall();
        Tapjoy.completeOffer("gems", 7);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("2.5", "40", "7"), rewards);
    }
}
