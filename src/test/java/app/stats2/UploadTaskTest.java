package app.stats2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.alrebex.StandInServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core2.CloudConfigStore;
import app.ids.HeaderEntity;
import app.ids.Record;
import app.keys.Identified;
import app.util2.AppStore;
import app.util2.Prefs;

/** The upload of stored records: what the server takes or refuses as corrupt is removed, an error keeps it. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    private Context context;
    private Identified store;

    @Before
    public void setUp() {
        AppStore.init(RuntimeEnvironment.getApplication());
        context = AppStore.getAppContext();
        Prefs.setDelegate(new CloudConfigStore());
        Identified.reset();
        context.deleteDatabase("san_stats.db");
        store = Identified.getInstance();
    }

    private String header(String... events) {
        HeaderEntity header = new HeaderEntity("session", "en", "US");
        store.saveHeader(header);
        for (String name : events) {
            Record record = new Record(Record.EventType.Custom, name, null, System.currentTimeMillis(),
                    Collections.singletonList(new Pair<>("pid", "p-" + name)));
            record.setHeaderId(header.getHeaderId());
            store.saveRecord(record);
        }
        return header.getHeaderId();
    }

    private UploadTask upload(int status, String current) throws Exception {
        try (StandInServer server = new StandInServer(status, null)) {
            Prefs.putString(context, "san_stats_url", server.url("/san/stats"));
            UploadTask task = new UploadTask(store);
            assertEquals(status == 200, task.upload(context, "custom_event", current));
            if (status == 200) {
                assertEquals(1, server.bodies.size());
                String body = server.bodies.get(0);
                assertTrue(body, body.startsWith("/san/stats ") && body.contains("\"name\":\"ev1\"")
                        && body.contains("\"pid\":\"p-ev1\"") && !body.contains("ev3"));
            }
            return task;
        }
    }

    @Test
    public void serverAnswerDecidesWhatIsKept() throws Exception {
        header("ev1", "ev2");
        String current = header("ev3");

        UploadTask failed = upload(500, current);
        assertEquals(500, failed.getErrorCode());
        assertFalse(failed.hasInvalidLastChecksum());
        assertEquals(3, store.countRecords());

        upload(200, current);
        assertEquals(1, store.countRecords());

        header("ev4");
        UploadTask refused = upload(400, current);
        assertTrue(refused.hasInvalidLastChecksum());
        assertEquals(1, store.countRecords());
    }
}
