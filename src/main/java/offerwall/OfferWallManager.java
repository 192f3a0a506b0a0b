package offerwall;

import android.app.Activity;

import com.fyber.Fyber;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.network.gemcb.device.App;
import com.tapjoy.Tapjoy;

import strings.StringDecoder;

/**
 * The Fyber, ironSource and Tapjoy offer walls, started for the player once the game gives its
 * user id. Currency credited on any of them is a reward, told to the callback with the amount.
 */
public class OfferWallManager {
    private static final String FYBER_APP_ID = StringDecoder.decode(new byte[]{}, "");
    private static final String IRONSOURCE_APP_KEY = StringDecoder.decode(new byte[]{}, "");
    private static final String TAPJOY_SDK_KEY = StringDecoder.decode(new byte[]{}, "");
    private static OfferWallCallback callback;
    private final Activity activity;

    public OfferWallManager(Activity activity) {
        this.activity = activity;
    }

    public static void setCallback(OfferWallCallback offerWallCallback) {
        callback = offerWallCallback;
    }

    public void initialize() {
        String userId = App.UID;
        Fyber.with(FYBER_APP_ID, activity).withUserId(userId).start();
        Fyber.setVirtualCurrencyListener((currencyName, coins) -> reward(String.valueOf(coins)));

        IronSource.setUserId(userId);
        IronSource.init(activity, IRONSOURCE_APP_KEY);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallOpened() {
            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                reward(String.valueOf(credits));
                return true;
            }

            @Override
            public void onOfferwallClosed() {
            }
        });

        Tapjoy.connect(activity, TAPJOY_SDK_KEY);
        Tapjoy.setUserID(userId);
        Tapjoy.setEarnedCurrencyListener((currencyName, amount) -> reward(String.valueOf(amount)));
    }

    public void showFyberWall() {
        Fyber.showOfferWall(activity);
    }

    public void showIronSourceWall() {
        IronSource.showOfferwall();
    }

    public void showTayjorWall() {
        Tapjoy.showOfferwall(activity);
    }

    private static void reward(String amount) {
        if (callback != null) {
            callback.onRewardEarned(amount);
        }
    }
}
