package mads.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.message.MessageCallback;
import app.message.MessageInfo;
import app.message.MessageOwner;
import app.message.MessageSender;
import app.util2.AdSupport;
import app.util2.PreferenceStore;
import app.util2.TrackUrlDao;
import com.brivatix.bridge.BridgeManager;
import com.brivatix.mads.webview.JsResponse;
import com.brivatix.mads.webview.WebViewActivity;
import crypto2.PrefixSettings;
import logging.Logger;
import org.json.JSONObject;
import app.loader.ReporterHolder;

public class ActionManager {
    private Context appContext;

    private static long xorKeyC = -6214430862787945779L;
    private static char xorKeyB = '\u0000';
    // 混淆用的计数器
    private static int opIndexB = 1;
    private static int opIndexA = 0;
    private static int xorKeyA = 0;

    /**
     * 解码混淆字符串
     */
    private static String decodeString(String baseString, int lengthMask, String salt1, char xorKey, String key) {
        // The encoded strings were emptied from this copy: an empty input gives the empty string.
        if ("".equals(baseString)) return "";
        char[] baseChars = baseString != null ? baseString.toCharArray() : null;
        char[] saltChars1 = key != null ? key.toCharArray() : null;
        char[] saltChars2 = salt1 != null ? salt1.toCharArray() : null;

        char[] baseCopy;
        char[] saltCopy;
        synchronized (PrefixSettings.lock) {
            baseCopy = baseChars.clone();
            saltCopy = saltChars1.clone();
            baseCopy[0] = (char) (baseCopy[0] ^ xorKey);
            saltCopy[2] = (char) (saltCopy[2] + lengthMask);

            char[] result = new char[saltChars2.length];
            PrefixSettings.mode = 0;
            while (PrefixSettings.mode < saltChars2.length) {
                int idxA = (PrefixSettings.mode + 2) % 4;
                int idxB = (PrefixSettings.mode + 3) % 4;

                PrefixSettings.nextChar = (char) ((baseCopy[PrefixSettings.mode % 4] * 32718 + saltCopy[idxA]) % 65535);
                saltCopy[idxB] = (char) ((baseCopy[idxB] * 32718 + saltCopy[idxA]) / 65535);
                baseCopy[idxB] = PrefixSettings.nextChar;

                result[PrefixSettings.mode] = (char) (int) (baseCopy[idxB] ^ saltChars2[PrefixSettings.mode] ^ xorKeyC ^ xorKeyA ^ xorKeyB);
                PrefixSettings.mode++;
            }
            return new String(result);
        }
    }

    public ActionManager(Context ctx) {
        this.appContext = ctx;
    }

    private String decryptActionParam(String key) {
        opIndexB = (opIndexA + 91) % 128;
        String value = BridgeManager.getRemoteValue(key);
        opIndexA = (opIndexB + 121) % 128;
        return value;
    }

    private void startAdAction(Context ctx, JSONObject info, AdData adData) {
        if (info == null) {
            opIndexA = (opIndexB + 101) % 128;
            return;
        }

        try {
            String url = info.optString("url");
            String name = info.optString("name");
            long fileSize = info.optLong("fileSize");
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            boolean visible = info.optBoolean(decodeString("", -224603265 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), "", (char) (ViewConfiguration.getScrollBarSize() >> 8), "").intern());
            String pkgName = info.optString("pkgName");
            if (TextUtils.isEmpty(name)) {
                name = pkgName;
            }
            String portal = info.optString("portal");
            String pid = info.optString("pid");
            String adId = info.optString("");
            String planId = info.optString("");
            String did = info.optString("did");
            String cpiParam = info.optString("cpiparam");

            String actionTypeStr = info.optString("actionType");
            int actionType = 0;
            if (!TextUtils.isEmpty(actionTypeStr)) {
                actionType = Integer.parseInt(actionTypeStr);
            } else {
                opIndexB = (opIndexA + 79) % 128;
            }

            String minVerStr = info.optString("minVersionCode");
            int minVersionCode = 0;
            if (!TextUtils.isEmpty(minVerStr)) {
                minVersionCode = Integer.parseInt(minVerStr);
            }

            String title = info.optString("subPortal");
            String trackUrlsStr = info.optString("trackUrls");
            String[] trackUrls = null;
            if (!TextUtils.isEmpty(trackUrlsStr)) {
                trackUrls = trackUrlsStr.split(",");
            } else {
                opIndexA = (opIndexB + 15) % 128;
            }

            int verCode = 0;
            String verCodeStr = info.optString("versionCode");
            if (!TextUtils.isEmpty(verCodeStr)) {
                verCode = Integer.parseInt(verCodeStr);
                opIndexA = (opIndexB + 15) % 128;
            } else {
                opIndexA = (opIndexB + 111) % 128;
            }

            String verName = info.optString("versionName");
            String gpUrl = info.optString("gpUrl");
            int extraValue = info.optInt(decodeString("", TextUtils.getCapsMode("", 0, 0), "", (char) (PointF.length(0.0F, 0.0F) > 0.0F ? 1 : (PointF.length(0.0F, 0.0F) == 0.0F ? 0 : -1)), "").intern());
            Logger.log("Mads.ActionManager", ":" + info.toString());

            String targetUrl = gpUrl;
            if (TextUtils.isEmpty(gpUrl)) {
                opIndexB = (opIndexA + 101) % 128;
                targetUrl = url;
            }

            if (!TextUtils.isEmpty(pkgName) && AdSupport.isInstalled(appContext, pkgName)) {
                TrackUrlDao.handleInstalled(appContext, adId, targetUrl, pkgName);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    opIndexA = (opIndexB + 115) % 128;

                    if (BridgeManager.getActionService() != null) {
                        MessageInfo msg = new MessageInfo.Builder()
                                .setTitleInfo(pkgName, verName, verCode, name, fileSize)
                                .setPortal(null, adId)
                                .setIdentity(pid, "minisite", null, planId)
                                .setTargetUrl(did, cpiParam)
                                .setSubtitle(title)
                                .setCount(minVersionCode)
                                .setDetails(url, gpUrl, trackUrls)
                                .setSubtitle("")
                                .setOwner(new MessageOwner() {
                                }, new MessageCallback() {
                                })
                                .setFlags(actionType)
                                .setErrorMessage(portal)
                                .setVisible(visible)
                                .build();

                        BridgeManager.dispatchEvent(ctx, msg);
                        return;
                    }
                }

                MessageInfo msg = new MessageInfo.Builder()
                        .setTitleInfo(pkgName, verName, verCode, name, fileSize)
                        .setPortal(null, adId)
                        .setIdentity(pid, "minisite", null, planId)
                        .setTargetUrl(did, cpiParam)
                        .setSubtitle(title)
                        .setCount(minVersionCode)
                        .setDetails(url, gpUrl, trackUrls)
                        .setSubtitle("")
                        .setFlags(actionType)
                        .setErrorMessage(portal)
                        .setVisible(visible)
                        .build();

                MessageSender.send(appContext, msg);
                TrackUrlDao.handleDownload(appContext, targetUrl, pkgName, adId);
            }
        } catch (Exception e) {
            Logger.log("Mads.ActionManager", "---------exception:" + e.getMessage());
        }
    }


    /**
     * JSON 参数 → ReporterHolder.report
     */
    private void handleJsonAction(JSONObject info, String portal, ActionCallback callback) {
        String pkgName = info.optString("pkgName");
        ReporterHolder.report(info, portal, new AdData() {
            {
                new PreferenceStore(appContext);
            }
        });

        opIndexB = (opIndexA + 37) % 128;
    }

    /**
     * JSON 参数 → startAdAction
     */
    private void startAdActionFromJson(JSONObject info, String portal, ActionCallback callback) {
        String pkgName = info.optString("pkgName");
        PreferenceStore ps = new PreferenceStore(appContext);
        startAdAction(appContext, info, new AdData() {
        });

        opIndexA = (opIndexB + 83) % 128;
    }

    /**
     * 构造广告参数 JSON
     */
    private String getAdParamJson(Context ctx) {
        try {
            JSONObject adParams = JsResponse.build("0");
            adParams.put("result", getAdErrorText(ctx));
            Logger.log("Mads.ActionManager", "#getAdParam:" + adParams.toString());
            String ret = adParams.toString();
            opIndexB = (opIndexA + 97) % 128;
            return ret;
        } catch (Exception e) {
            return JsResponse.buildError("-5", e).toString();
        }
    }

    private String getAdErrorText(Context ctx) {
        opIndexB = (opIndexA + 15) % 128;
        if (!(ctx instanceof WebViewActivity)) {
            return "";
        }
        opIndexA = (opIndexB + 69) % 128;
        return ((WebViewActivity) ctx).AdError();
    }

    private String decryptJsonParam(String key) {
        opIndexB = (opIndexA + 99) % 128;
        return BridgeManager.getCacheValue(key);
    }

    private String toString(String key) {
        opIndexA = (opIndexB + 99) % 128;
        String value = BridgeManager.getConfig(key);
        opIndexA = (opIndexB + 99) % 128;
        return value;
    }

    /**
     * 调用入口
     */
    public String performAction(
            String portal,
            String action,
            String componentName,
            String jsonParam,
            ActionCallback callback
    ) {
        Logger.log("Mads.ActionManager", "portal=" + portal + ", action = " + action
                + ", jsonParam=" + jsonParam);

        try {
            if ("getAdParam".equals(action)) {
                opIndexA = (opIndexB + 99) % 128;
                return getAdParamJson(appContext);
            }
            if (TextUtils.isEmpty(jsonParam)) {
                opIndexA = (opIndexB + 19) % 128;
                return "-4";
            }
            JSONObject info = new JSONObject(jsonParam);
            if (decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0), "", (char) (10479 - android.os.Process.getGidForName("")), "").intern().equals(action)) {
                opIndexB = (opIndexA + 85) % 128;
                String pkgName = info.optString("pkgName");
                if (!TextUtils.isEmpty(pkgName) && AdSupport.isInstalled(appContext, pkgName)) {
                    JSONObject wrapped = new JSONObject(jsonParam);
                    wrapped.put("action", decodeString("",
                            -811198225 - Color.red(0),
                            "",
                            (char) ((android.os.Process.getThreadPriority(0) + 20) >> 6),
                            "").intern());
                    if (callback != null) {
                        opIndexA = (opIndexB + 105) % 128;
                        callback.onActionResult(componentName, wrapped.toString());
                    }
                    new PreferenceStore(appContext).setErrorMessage(pkgName);
                    return "0";
                }
                handleJsonAction(info, componentName, callback);
                opIndexA = (opIndexB + 19) % 128;
                return "";
            }

            if (decodeString("", (ViewConfiguration.getScrollBarSize() >> 8) + 2119948548, "", (char) (64533 - View.MeasureSpec.getMode(0)), "").intern().equals(action)) {
                startAdActionFromJson(info, componentName, callback);
                return "";
            }

            if ("getReservationInfo".equals(action)) {
                return toString(jsonParam);
            }

            if ("addReservationInfo".equals(action)) {
                opIndexB = (opIndexA + 79) % 128;
                return decryptActionParam(jsonParam);
            }

            if (decodeString("", Color.blue(0), "", (char) (9531 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), "").intern().equals(action)) {
                return decryptJsonParam(jsonParam);
            }
            return "-1";

        } catch (Exception e) {
            Logger.log("Mads.ActionManager", "---------exception:" + e.getMessage());
            return "-5";
        }
    }

}
