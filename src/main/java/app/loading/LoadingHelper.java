/*
 * Creates one loading dialog for the held activity on first use, then shows or dismisses it on
 * request. Each call does nothing when the dialog is already in the wanted state.
 */
package app.loading;

import android.app.Activity;
import android.app.Dialog;

import app.device.DialogHelper;

public abstract class LoadingHelper {
    private Dialog mDialog;
    public Activity activity;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        if (mDialog == null) {
            mDialog = DialogHelper.createLoadingDialog(activity);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public abstract void onLoadingShown();

    public abstract void onLoadingHidden();
}
