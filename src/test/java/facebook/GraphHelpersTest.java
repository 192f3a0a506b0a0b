package facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphResponse;
import com.facebook.StandInGraph;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.login.graph.CallbackAdapter;
import app.login.graph.ProfileParser;
import app.login.graph.ShareRequestHandler;
import model2.UserProfile;

/** The Graph delete, post, profile and share helpers against the Facebook stand-in (no server). */
@RunWith(RobolectricTestRunner.class)
public class GraphHelpersTest {
    private final List<GraphResponse> answers = new ArrayList<>();
    private final CallbackAdapter adapter = new CallbackAdapter(answers::add);
    private final List<String> shared = new ArrayList<>();
    private final ShareRequestHandler share = new ShareRequestHandler(() -> shared.add("done"));

    @Before
    public void signedOut() {
        StandInGraph.reset();
    }

    private static void signIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("1001", new Date(System.currentTimeMillis() + 60_000)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteObjectDeletesTheObjectNamedById() throws Exception {
        signIn();
        StandInGraph.put("42", new JSONObject().put("id", "42"));
        GraphDeleter.deleteObject("42", adapter.getCallback());
        idle();
        assertNull(StandInGraph.get("42"));
        assertTrue(answers.get(0).getJSONObject().getBoolean("success"));
    }

    @Test
    public void postGraphPostsTheTextAsANewObject() throws Exception {
        signIn();
        GraphHelper.postGraph("level 7 cleared", adapter.getCallback());
        idle();
        String id = answers.get(0).getJSONObject().getString("id");
        assertTrue(StandInGraph.get(id).toString().contains("level 7 cleared"));
    }

    @Test
    public void sharePhotoCompletesTheShareHandler() {
        signIn();
        GraphHelper.sharePhoto(Uri.parse("file:///shot.png"), share.getShareCallback());
        idle();
        assertEquals(List.of("done"), shared);
    }

    @Test
    public void signedOutTheProfileQueryAndShareDeliverNothing() {
        List<UserProfile> profiles = new ArrayList<>();
        GraphQuery.fetchQuery(new ProfileParser(profiles::add).getCallback());
        GraphQuery.fetchQuery(adapter.getCallback());
        GraphHelper.sharePhoto(Uri.parse("file:///shot.png"), share.getShareCallback());
        idle();
        assertTrue(profiles.isEmpty());
        assertNull(answers.get(0).getJSONObject());
        assertTrue(shared.isEmpty());
    }
}
