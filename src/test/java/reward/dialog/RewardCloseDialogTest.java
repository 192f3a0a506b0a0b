package reward.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rewarded video's close confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RewardCloseDialogTest {

    @Test
    public void confirmIsLeftToItsListenerAndCancelDismissesThenTells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        RewardCloseDialog[] dialog = new RewardCloseDialog[1];
        dialog[0] = new RewardCloseDialog(activity)
                .setConfirmListener(() -> calls.add("confirm"))
                .setCancelListener(() -> calls.add("cancel, showing " + dialog[0].isShowing()));
        dialog[0].show();

        dialog[0].findViewById(R.id.btn_player_close_confirm).performClick();
        assertTrue(dialog[0].isShowing());
        dialog[0].findViewById(R.id.btn_player_close_cancel).performClick();
        assertFalse(dialog[0].isShowing());
        assertEquals("[confirm, cancel, showing false]", calls.toString());
    }
}
