package ads.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.appluck.sdk.AppLuckSDK;

public abstract class InteractiveAdActivity extends Activity {

    public int mode = 0;
    public TextView countdownText;
    public Button actionButton;
    public LinearLayout controlsLayout;
    public ImageView iconView;
    public boolean controlsVisible = true;
    public boolean adReady;

    public int timesLeft = 1;
    public String placement = "";

    private void hideViews() {
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.GONE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showViews() {
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.VISIBLE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    public final void showControls() {
        controlsVisible = true;

        if (adReady) {
            runOnUiThread(this::showViews);
        }
    }

    public final void hideControls() {
        controlsVisible = false;

        if (adReady) {
            runOnUiThread(this::hideViews);
        }
    }

    public abstract WebView getWebView();

    public final void closeAd() {
        //  Проверка для сайтов - если можно вернуться на одну страницу назад
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
        }
        else {
            //  Проверка для остальных случаев - возврат назад в приложение
            AppLuckSDK.AppLuckSDKListener listener = AppLuckSDK.getListener();
            if (null != listener) {
                listener.onInteractiveAdsHidden(placement, mode == 2 ? 1 : 0);
            }
            super.onBackPressed();
        }
    }


    @Override
    public final void onBackPressed() {
        //  Если вебвью нет - вызываем обычный обработчик
        if (getWebView() == null) {
            super.onBackPressed();
            return;
        }

        //  Реагируем на кнопку "Назад" только если возможно вернуться в вебвью на одну страницу назад
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i  = getIntent();
        mode = i.getIntExtra("mode", 0);
        placement = i.getStringExtra("");

        int buttonTimes = i.getIntExtra("times", 1);
        if (buttonTimes > 1) {
            timesLeft = buttonTimes;
        }

        try {
            Window window = getWindow();

            if (window != null) {
                View view = window.getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(0xff000000);
                }

                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                if (AppLuckSDK.getStartActivity() != null) {
                    setRequestedOrientation(AppLuckSDK.getStartActivity().getRequestedOrientation());
                }
            }
        }
        catch (Throwable e) { }

        //  Коллбэк SDK о показе interactive-рекламы
        try {
            if (null != AppLuckSDK.getListener()) {
                AppLuckSDK.getListener().onInteractiveAdsDisplayed(placement);
            }
        }
        catch (Throwable t) {}
    }
}
