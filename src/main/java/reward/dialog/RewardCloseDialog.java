/*
 * Shows a confirm-or-cancel dialog built from the san_reward_close_dialog layout. Callers create
 * it, attach listeners through chainable setters and show it. onCreate then inflates the content
 * and sizes the window to the screen orientation. A single click handler branches on the button
 * id. Confirm only calls the confirm listener and leaves the dialog open, while cancel dismisses
 * the dialog and then calls the cancel listener.
 */
package reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.brivatix.R;

import app.util2.DeviceUtils;

public class RewardCloseDialog extends Dialog {

    /**
     * Kept so that setUpView can inflate the layout and read the screen size with the same context
     * the dialog was built with.
     */
    private Context context;

    private CancelListener cancelListener;
    private ConfirmListener confirmListener;

    public RewardCloseDialog(@NonNull Context context) {
        super(context, R.style.san_columbus_player_reward_dialog);
        this.context = context;
    }

    /**
     * Returns this so the setters can chain. The click handler reads the field at tap time, so a
     * listener set after show still takes effect.
     */
    public RewardCloseDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public RewardCloseDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Runs from onCreate, so the content view and width are applied when the dialog is first
     * created and not on every show.
     */
    void setUpView() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.san_reward_close_dialog, null);
        setContentView(dialogView);

        Button confirmBtn = dialogView.findViewById(R.id.btn_player_close_confirm);
        Button cancelBtn = dialogView.findViewById(R.id.btn_player_close_cancel);
        confirmBtn.setOnClickListener(new CloseClickListener());
        cancelBtn.setOnClickListener(new CloseClickListener());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = DeviceUtils.getScreenWidth(context);
        int screenHeight = DeviceUtils.getScreenHeight(context);
        // Width is a fraction of the screen width: a portrait screen 1080 px wide gives (int)(1080
        // * 0.92) = 993, and a landscape screen 2340 px wide gives 1170.
        if (screenHeight > screenWidth) {
            // 竖屏
            params.width = (int) (screenWidth * 0.92);
        } else {
            params.width = (int) (screenWidth * 0.5);
        }
        // Only the width is overridden; the height stays as the style and layout give it.
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpView();
    }

    /**
     * One instance type serves both buttons and tells them apart by view id.
     */
    class CloseClickListener implements View.OnClickListener {

        private CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Confirm does not dismiss the dialog, so closing it is left to the confirm listener;
            // with no listener set, the tap does nothing.
            if (v.getId() == R.id.btn_player_close_confirm) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                return;
            }
            if (v.getId() == R.id.btn_player_close_cancel) {
                // The dialog is dismissed before onCancel runs, so the callback sees a dialog that
                // is already closing.
                RewardCloseDialog.this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
