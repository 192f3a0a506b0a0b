package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links from the AppLuck preload page. */
@RunWith(RobolectricTestRunner.class)
public class WebNavigatorTest {

    @Test
    public void customSchemeLinkOpensTheAppThatTakesIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        ActivityInfo info = shadowOf(application.getPackageManager()).addActivityIfNotPresent(game);
        info.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("gamelink");
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(game, filter);

        assertTrue(WebNavigator.handleUrl("gamelink://open/level"));
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals("gamelink://open/level", opened.getDataString());

        assertTrue(WebNavigator.handleUrl("nobody://takes/this"));
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
