package san.mediaview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.AppStore;

/** The CTA button's label. */
@RunWith(RobolectricTestRunner.class)
public class TextProgressBarTest {

    @Test
    public void aLabelSetWithAWidthLimitKeepsItsCutToTheMaxLength() {
        AppStore.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextProgressBar button = new TextProgressBar(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.text_max_length, "2000dp").build());
        button.setText("Install the game and play it today");
        // 20 characters (the default max length) then "...", which the wide limit leaves alone.
        assertEquals("Install the game and...", button.getText());
    }
}
