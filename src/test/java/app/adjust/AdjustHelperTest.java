package app.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adjust events found by name in the token map that the game sends. */
@RunWith(RobolectricTestRunner.class)
public class AdjustHelperTest {
    private static AdjustEvent last() {
        return Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
    }

    @Test
    public void aNamedEventGoesToAdjustWithItsTokenRevenueAndOrder() {
        AdjustHelper.init(RuntimeEnvironment.getApplication(), "app-token");
        assertEquals("app-token", Adjust.config.appToken);
        Map<String, String> tokens = new HashMap<>();
        tokens.put("purchase", "tok-buy");
        AdjustHelper.setTokenMap(tokens);

        assertTrue(AdjustHelper.trackKeyedEvent("purchase", 4.99, "USD", "order-1"));
        AdjustEvent event = last();
        assertEquals("tok-buy", event.eventToken);
        assertEquals(4.99, event.revenue, 0);
        assertEquals("USD", event.currency);
        assertEquals("order-1", event.orderId);

        assertTrue(AdjustHelper.trackKeyedEventOnly("purchase"));
        assertNull("no revenue without a value and currency", last().revenue);

        int count = Adjust.trackedEvents.size();
        assertFalse(AdjustHelper.trackKeyedRevenueEvent("unknown", 1.0, "USD"));
        assertEquals(count, Adjust.trackedEvents.size());
    }
}
