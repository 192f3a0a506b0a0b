package ads.interact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Placements.find;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The countdown over an interact video. */
@RunWith(RobolectricTestRunner.class)
public class InteractVideoControllerTest {

    @Test
    public void closeBeforeTheCheckTimeIsNotRewardedAfterItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String close = activity.getString(com.network.gemcb.device.R.string.ad_close);
        List<String> events = new ArrayList<>();
        InteractVideoController controller = new InteractVideoController(activity, "net");
        controller.configure(3, 0, "");
        controller.setInteractVideoListener(new InteractVideoListener() {
            @Override
            public void onRewardedAdClosed() {
                events.add("rewarded closed");
            }

            @Override
            public void onInteractClosed() {
                events.add("closed");
            }

            @Override
            public void onAdRewarded() {
                events.add("rewarded");
            }
        });

        controller.show(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = find(activity, v -> v instanceof TextView && close.contentEquals(((TextView) v).getText()));
        button.performClick();
        assertEquals(List.of("closed"), events);

        controller.show(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        button.performClick();
        assertEquals(List.of("closed", "rewarded", "rewarded closed"), events);
    }
}
