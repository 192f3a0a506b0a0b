package metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.report.AdHandlerFactory;
import app.ids.Record;

/** Each self-check event name gets its parser and checker: base, layer and spot checks. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckRulesTest {

    private static AbstractEvent event(String name, String extras) throws Exception {
        return AdHandlerFactory.createHandler(new EventRow("h", 1, Record.EventType.Custom, 1000L, name, "test", 0L,
                new JSONObject(extras)));
    }

    private static final String LAYERED = "{'pid':'p1','sts':1,'ln':'mads','lid':'l1','st':1000,'et':2000,'lfo':"
            + "'[{\"plat\":\"mads\",\"lid\":\"l1\",\"sts\":2,\"bid\":5,\"lst\":1100,\"let\":1500}%s]'}";

    @Test
    public void eachEventIsCheckedByItsChecker() throws Exception {
        AbstractEvent simple = event("AD_StartLoad", "{'st':1000,'et':900,'pid':'p1'}");
        assertTrue(simple instanceof SimpleEvent);
        assertFalse(simple.getErrorCode());
        assertTrue(simple.toString(), simple.toString().contains("[endTS < startTS]"));

        AbstractEvent layered = event("AD_RequestHandle", String.format(LAYERED, ""));
        assertTrue(layered instanceof LayeredEventImpl);
        assertTrue(layered.toString(), layered.getErrorCode());

        // A second layer still running but holding an end time fails its spot check, not the layer check.
        LayeredEvent running = (LayeredEvent) event("AD_RequestHandleEX", String.format(LAYERED,
                ",{\"plat\":\"max\",\"lid\":\"l2\",\"sts\":1,\"lst\":1200,\"let\":1300}"));
        assertTrue(running instanceof RequestHandleExEvent);
        assertTrue(running.getErrorCode());
        assertFalse(running.layerInfoList.get(1).getErrorCode());
        assertTrue(running.toString(), running.toString().contains("[is running, startTs=1200, endTS=1300]"));

        // The winner named by the event must be the layer with the highest bid.
        AbstractEvent wrongWinner = event("AD_RequestHandle", String.format(LAYERED,
                ",{\"plat\":\"max\",\"lid\":\"l2\",\"sts\":2,\"bid\":9,\"lst\":1200,\"let\":1300}"));
        assertFalse(wrongWinner.getErrorCode());
        assertTrue(wrongWinner.toString(), wrongWinner.toString().contains("[the winner layer not equals]"));

        LayeredEvent point = (LayeredEvent) event("AD_RequestHandle_S", String.format(LAYERED, ""));
        assertTrue(point instanceof ZeroDurationEvent);
        assertEquals(0, point.duration);

        assertNull(event("AD_Other", "{}"));
    }
}
