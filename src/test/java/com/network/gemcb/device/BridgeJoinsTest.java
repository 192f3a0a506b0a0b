package com.network.gemcb.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Placements.find;
import static testsupport.Placements.sized;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandInStore;
import com.facebook.StandInGraph;
import com.facebook.login.LoginManager;
import com.fyber.Fyber;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ads.adapters.InteractAdWrapper;
import app.webview.ManagedWebView;
import testsupport.UnityGame;

/**
 * What the other issues join to the start, each through the acgemcb_* methods the game calls and
 * back to the game. Keys and Unity method names are hidden strings, "" in this build, so the JSON
 * the game gets keeps one "" key: the last value put.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeJoinsTest {
    @Rule
    public final UnityGame game = new UnityGame();

    @Test
    public void analyticsEventsAndAdjustTokensFromTheGame() {
        UnityPlayerActivity activity = game.start();
        List<String> events = game.recordAnalytics();
        activity.acgemcb_onEvent("level_start", Map.of("level", "3"));
        assertEquals(List.of("{\"name\":\"level_start\",\"value\":{\"level\":\"3\"}}"), events);

        activity.acgemcb_setTrackEveDictionary("{\"level_up\":\"tok123\"}");
        activity.acgemcb_trackEveByKey("level_up");
        assertEquals("tok123", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).eventToken);
    }

    @Test
    public void productQueryAndABoughtPurchaseReachTheGame() throws Exception {
        StandInStore.reset();
        StandInStore.addProduct("coins", BillingClient.SkuType.INAPP, "$0.99", "$1.99", 990_000L, "USD");
        UnityPlayerActivity activity = game.start();
        activity.acgemcb_requestBiliProductInfos("{\"names\":[\"coins\"],\"aliases\":[\"\"]}");
        UnityGame.idle();
        assertEquals("$0.99", activity.acgemcb_getBiliProductPrice("coins"));
        assertEquals(0.99, activity.acgemcb_getBillingPriceAmount("coins"), 1e-9);

        StandInStore.buyNextFlow();
        activity.acgemcb_startBiliFlow("coins");
        UnityGame.idle();
        String order = new JSONObject().put("", activity.getPackageName()).toString();
        assertEquals(List.of("0", order), game.messages());
    }

    @Test
    public void facebookLoginCancelAndSuccessReachTheGame() throws Exception {
        StandInGraph.reset();
        UnityPlayerActivity activity = game.start();
        assertFalse(activity.acgemcb_isFrbLogin());

        activity.acgemcb_fbLogin();
        answerLogin(activity, Activity.RESULT_CANCELED, null);
        activity.acgemcb_fbLogin();
        answerLogin(activity, Activity.RESULT_OK, LoginManager.loginResult("fb-7"));
        String cancelled = new JSONObject().put("", false).put("", "").put("", "").toString();
        String loggedIn = new JSONObject().put("", true).put("", "").put("", "fb-7").toString();
        assertEquals(List.of(cancelled, loggedIn), game.messages());
        assertTrue(activity.acgemcb_isFrbLogin());
    }

    private static void answerLogin(Activity activity, int result, Intent data) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode);
        shadowOf(activity).receiveResult(login.intent, result, data);
        UnityGame.idle();
    }

    @Test
    public void adIdsKeptAtOneLaunchRewardTheGameAtTheNextUntilTheDailyCap() {
        game.start().acgemcb_setEngineConfig("{\"\":\"unit-1\"}");
        game.controller.pause().stop().destroy();
        UnityGame.nextLaunch();
        UnityPlayerActivity activity = game.start();
        assertTrue(activity.acgemcb_loadVideoFinish("shop"));
        activity.acgemcb_openVideoAd("shop");
        UnityGame.idle();
        assertEquals("shown, rewarded, closed", List.of("shop", "shop", "shop"), game.messages());

        for (int shown = 1; shown < 5; shown++) {
            activity.acgemcb_openVideoAd("shop");
            UnityGame.idle();
        }
        game.clear();
        assertFalse(activity.acgemcb_loadVideoFinish("shop"));
        activity.acgemcb_openVideoAd("shop");
        UnityGame.idle();
        assertTrue("the sixth of the day is refused", game.messages().isEmpty());
    }

    @Test
    public void iconOverlayReachesTheGame() throws Exception {
        UnityPlayerActivity activity = game.start();
        JSONObject item = new JSONObject().put("", "nb-1");
        activity.acgemcb_nbAdsConf(new JSONObject().put("", new JSONObject().put("", new JSONArray().put(item))).toString());
        activity.acgemcb_showNewbyearAd("nb-1", 15, 25, 90, 70);
        UnityGame.idle();
        View icon = find(activity, sized(90, 70));
        assertEquals(15f, icon.getX(), 0f);
        assertEquals("opened", 1, game.messages().size());

        UnityPlayerActivity next = game.start();
        next.acgemcb_showNewbyearAd("nb-1", 15, 25, 90, 70);
        UnityGame.idle();
        assertNull("off the screen below", find(activity, sized(90, 70)));
        icon = find(next, sized(90, 70));
        next.acgemcb_hideNewbyearAd("nb-1");
        UnityGame.idle();
        assertNull(icon.getParent());
    }

    @Test
    public void interactAdShownAgainOnANewScreenMovesThere() {
        game.start().acgemcb_setEngineConfig("{\"\":\"unit-1\"}");
        UnityGame.nextLaunch();
        UnityGame.idle();
        UnityPlayerActivity first = game.start();
        InteractAdWrapper ad = new InteractAdWrapper(first, "", "interact-1");
        ad.reportImpression(first, 90, 70, 15, 25);
        UnityGame.idle();
        assertEquals(1, ((ViewGroup) find(first, sized(90, 70))).getChildCount());

        UnityPlayerActivity second = game.start();
        ad.reportImpression(second, 90, 70, 15, 25);
        UnityGame.idle();
        assertNull(find(first, sized(90, 70)));
        assertEquals(1, ((ViewGroup) find(second, sized(90, 70))).getChildCount());
    }

    @Test
    public void offerWallsStartForThePlayerTheGameGaveAndRewardTheGame() {
        UnityPlayerActivity activity = game.start();
        activity.acgemcb_giveUID("player-9");
        UnityGame.idle();
        assertEquals("player-9", IronSource.getUserId());
        assertEquals("player-9", Tapjoy.getUserID());
        activity.acgemcb_showFyber();
        UnityGame.idle();
        game.clear();
        Fyber.completeOffer("coins", 2.5);
        UnityGame.idle();
        assertEquals(List.of("2.5"), game.messages());
    }

    @Test
    public void webOverlayPagesScriptAndHitRectangle() {
        UnityPlayerActivity activity = game.start();
        activity.acgemcb_webUrlRequest(3, "http://127.0.0.1/first");
        UnityGame.idle();
        ManagedWebView page = (ManagedWebView) find(activity, v -> v instanceof ManagedWebView);
        assertEquals("http://127.0.0.1/first", shadowOf(page).getLastLoadedUrl());
        activity.acgemcb_webUrlRefresh(3, "http://127.0.0.1/second", true);
        activity.acgemcb_injectJSCodeToWeb("window.score = 5;");
        UnityGame.idle();
        assertEquals("http://127.0.0.1/second", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("window.score = 5;", shadowOf(page).getLastEvaluatedJavascript());
        game.clear();
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1/second");
        assertEquals(List.of("http://127.0.0.1/second"), game.messages());

        page.setRight(400); // Robolectric's WebView takes no size from layout
        page.setBottom(400);
        List<Float> pageTouches = new ArrayList<>();
        page.setOnTouchListener((v, e) -> pageTouches.add(e.getX()));
        activity.acgemcb_webBoardEve(7, 10, 20, 110, 120);
        UnityGame.idle();
        View surface = activity.mUnityPlayer.getChildAt(0);
        touch(surface, 100, 110);
        assertTrue("inside the rectangle the touch stays with the game", pageTouches.isEmpty());
        touch(surface, 200, 300);
        assertEquals(200f, pageTouches.get(0), 0.01f);
    }

    private static void touch(View surface, float x, float y) {
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
