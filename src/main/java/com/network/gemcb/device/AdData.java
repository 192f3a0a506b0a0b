/*
 * Static bridge the game calls for device facts, identifiers, store and share actions, and
 * tracking setup. UI actions are posted to AppState.currentActivity's UI thread, and most other
 * calls also read that activity, so it must be set before they run. Identifier lookups chain
 * together: getUmid tries the Adjust ADID, then the stored id polled by getIdfa, then the
 * Settings.Secure value from getAid. The polling lookups block their caller for up to about three
 * seconds each. JSON arguments are parsed with Gson into UpdateInfo, PairBean or maps before use,
 * and the first-launch flag and process name are cached in static fields once looked up.
 */
package com.network.gemcb.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ads.bridge.AdsBridge;
import app.AppState;
import app.model.PairBean;
import app.model.UpdateInfo;
import app.report.SharedPrefsUtil;
import strings.StringDecryptor;
import tools.DeviceHelper;
import app.device.NetworkChecker;
import app.device.RootChecker;

public class AdData {
    /**
     * Log tag for the error path of syncUserProperties.
     */
    private static String TAG = StringDecryptor.d(new byte[]{}, "");
    /**
     * Three states: null until isFlagged first reads the stored flag, then fixed for the rest of
     * the process.
     */
    private static Boolean isFirstLunch = null;
    /**
     * Set by getProcessName; while it is null or empty, each call looks it up again.
     */
    private static String processName = null;

    /**
     * Lowercase digits indexed by a nibble value 0 to 15 in toHexString.
     */
    protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static void showInfoFrame(String msg) {
        // The Toast is built inside runOnUiThread, so this method can be called from any thread.
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppState.currentActivity, msg, Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        });
    }

    public static void openUpdateUrl(String info) {
        // The JSON is parsed on the caller's thread before posting, so malformed input throws here
        // instead of reaching the catch inside run.
        final UpdateInfo updateInfo = AppState.GSON.fromJson(info, UpdateInfo.class);
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every failure inside, such as no activity able to handle an intent, is caught
                // and dropped, so nothing opens and nothing is reported.
                try {
                    // The store or url path is taken when the package from getChangelog is this
                    // app itself, when this app's package equals a StringDecryptor.d string, or
                    // when AdsBridge reports a billing-test package. Otherwise the target app is
                    // launched if it is installed.
                    if (TextUtils.equals(updateInfo.getChangelog(), AppState.currentActivity.getPackageName()) ||
                            TextUtils.equals(AppState.currentActivity.getPackageName(), StringDecryptor.d(new byte[]{}, ""))
                            || AdsBridge.getInstance().isBillingTestPackName(App.instance)) {
                        // An empty url means the intent comes from
                        // NetworkChecker.buildInviteIntent for that package; a null result there
                        // opens nothing.
                        if (TextUtils.isEmpty(updateInfo.getUrl())) {
                            Intent toMarket = NetworkChecker.buildInviteIntent(AppState.currentActivity,
                                    updateInfo.getChangelog(), false);
                            if (toMarket != null) {
                                AppState.currentActivity.startActivity(toMarket);
                            }
                        } else {
                            // With a url, an intent with a StringDecryptor.d action and the parsed
                            // url as data is started.
                            Intent toMarket = new Intent(StringDecryptor.d(new byte[]{}, ""),
                                    Uri.parse(updateInfo.getUrl()));
                            AppState.currentActivity.startActivity(toMarket);
                        }
                    } else {
                        // getLaunchIntentForPackage is null when the package is absent or has no
                        // launcher activity, which falls back to the same store-or-url choice as
                        // the first branch.
                        Intent launchIntent = AppState.currentActivity.getPackageManager().getLaunchIntentForPackage(updateInfo.getChangelog());
                        if (launchIntent == null) {
                            if (TextUtils.isEmpty(updateInfo.getUrl())) {
                                Intent toMarket = NetworkChecker.buildInviteIntent(AppState.currentActivity,
                                        updateInfo.getChangelog(), false);
                                if (toMarket != null) {
                                    AppState.currentActivity.startActivity(toMarket);
                                }
                            } else {
                                Intent toMarket = new Intent(StringDecryptor.d(new byte[]{}, ""),
                                        Uri.parse(updateInfo.getUrl()));
                                AppState.currentActivity.startActivity(toMarket);
                            }
                        } else {
                            AppState.currentActivity.startActivity(launchIntent);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

    }

    /** A new player (the first launch of the app): the launch and resume pages are counted once more. */
    public static boolean hasLauncherPage() {
        // Goes through isFlagged, so the first call in the process also clears the stored
        // first-launch flag.
        return isFlagged();
    }

    public static int getVersionCode() {
        return SharedPrefsUtil.getVersionCode(App.instance);
    }

    public static String getVersionName() {
        return SharedPrefsUtil.getVersionName(App.instance);
    }

    public static boolean isDebug() {
        return AdsBridge.isDebug(App.instance);
    }

    /** The game's Adjust event tokens, a JSON object of event name to token. */
    public static void saveTrackDictionary(String json) {
        // The TypeToken keeps the generic Map<String, String> type for Gson. A JSON null gives a
        // null map, which is passed on unchanged.
        Map<String, String> tokens = App.getGson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        AdsBridge.getInstance().setTrackEventTokenMap(tokens);
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static boolean isRoot() {
        return RootChecker.isRooted();
    }

    public static boolean isVpn() {
        return DeviceHelper.hasVirtualInterface();
    }

    public static boolean isProxy() {
        return DeviceHelper.isProxy();
    }

    public static String getUmid() {
        // Each step can block: getAdjustAdid and getIdfa each poll 30 times at 100 ms. A device
        // with neither id waits about six seconds before falling back to getAid.
        String deviceId = getAdjustAdid();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = getIdfa();
        // A stored id equal to a StringDecryptor.d string is treated as absent, just like an empty
        // one.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, StringDecryptor.d(new byte[]{}, ""))) {
            return deviceId;
        }
        return getAid();
    }


    public static String getHash() {
        Context context = AppState.currentActivity;
        // Without a current activity there is nothing to query, so an empty string is returned.
        if(context == null){
            return "";
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES yields the signing certificates; only the first one is hashed below.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        byte[] cert = packageInfo.signatures[0].toByteArray();
        // 将签名转换为字节数组流
        InputStream input = new ByteArrayInputStream(cert);
        // 证书工厂类
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecryptor.d(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        // X509 证书
        X509Certificate c = null;
        try {
            // The factory type comes from a StringDecryptor.d string; the raw signature bytes are
            // parsed as an X.509 certificate.
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.d(new byte[]{}, ""));
            // The certificate's encoded form is digested, and the digest is Base64 encoded, not
            // hex, with NO_WRAP keeping it on one line.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Null when the digest algorithm is unavailable or encoding fails, because those catches
        // leave hexString unset.
        return hexString;
    }

    public static String getFallbackValue() {
        return StringDecryptor.d(new byte[]{}, "");
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        // Locale.toString gives language and country joined by an underscore, for example en_US.
        return AppState.currentActivity.getResources().getConfiguration().locale.toString();
    }

    public static String getDeviceFactory() {
        return DeviceHelper.trimSpaces(android.os.Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return DeviceHelper.trimSpaces(android.os.Build.MODEL);
    }

    public static String getNetworkType() {
        return DeviceHelper.getNetworkType(AppState.currentActivity);
    }

    public static boolean isTestPatternA() {
        // isBlocked returns true in every case, so this returns false and hasVirtualMarker is not
        // consulted from here.
        if (isBlocked()) {
            return false;
        }

        return hasVirtualMarker();
    }

    public static boolean hasVirtualMarker() {
        // Compares two StringDecryptor.d strings, so the result is fixed for a build and does not
        // depend on the device.
        return TextUtils.equals(StringDecryptor.d(new byte[]{}, ""),
                StringDecryptor.d(new byte[]{}, ""));
    }

    public static boolean isTestPatternB() {
        // Also false while isBlocked is true. A needs hasVirtualMarker true and B needs it false,
        // so the two can never both hold.
        return !isBlocked() && !hasVirtualMarker();
    }

    public static void shareText(String json) {
        // Parsed with a new Gson, not App's shared one; malformed JSON throws here on the caller's
        // thread.
        final PairBean pairBean = new Gson().fromJson(json, PairBean.class);
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The invite is logged, then the text is copied to the clipboard, then the
                    // share sheet opens. A failure in any step is printed and skips the steps
                    // after it.
                    AdsBridge.getInstance().logUserInvite(StringDecryptor.d(new byte[]{}, ""),
                            StringDecryptor.d(new byte[]{}, ""));
                    ShareHelper.copyToClipboard(AppState.currentActivity, pairBean.valueText,
                            StringDecryptor.d(new byte[]{}, ""));
                    ShareHelper.shareText(AppState.currentActivity, null, pairBean.valueText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openGooglePlay(String packageName) {
        try {
            // The invite intent is preferred. When buildInviteIntent returns null, the fallback
            // appends the package name to a StringDecryptor.d prefix.
            Intent toMarket = NetworkChecker.buildInviteIntent(AppState.currentActivity, packageName, false);
            if (toMarket != null) {
                AppState.currentActivity.startActivity(toMarket);
            } else {
                toMarket = new Intent(StringDecryptor.d(new byte[]{}, ""),
                        Uri.parse(StringDecryptor.d(new byte[]{}, "") + packageName));

                AppState.currentActivity.startActivity(toMarket);
            }

        } catch (Exception ignored) {
        }
    }

    public static void openMarket(String link, String referrer) {
        try {
            // Same pattern as openGooglePlay, with the referrer passed to
            // buildMarketIntentWithSuffix.
            Intent toMarket = NetworkChecker.buildMarketIntentWithSuffix(AppState.currentActivity, link, referrer, false);
            if (toMarket != null) {
                AppState.currentActivity.startActivity(toMarket);
            } else {
                // The fallback URI is prefix, link, separator and referrer joined as given, with
                // no encoding.
                toMarket = new Intent(StringDecryptor.d(new byte[]{}, ""),
                        Uri.parse(StringDecryptor.d(new byte[]{}, "") + link
                                + StringDecryptor.d(new byte[]{}, "") + referrer));

                AppState.currentActivity.startActivity(toMarket);
            }

        } catch (Exception ignored) {
        }
    }

    public static void sendFeedback(Context context, String toEmail, int reason, String reasonEn, String providerEn, String providerCn) {
        // Uses the caller's context, not AppState.currentActivity, for resources, package info and
        // starting the chooser.
        String appName = context.getString(R.string.app_name);
        String versionName = "";
        try {
            // A missing package leaves versionName empty, so the subject still starts with the app
            // name and a space.
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        StringBuilder body = new StringBuilder();
        body.append(reasonEn).append("\n\n");
        // The providerCn line is added only when providerCn is non-empty; the providerEn line is
        // always added.
        if (!TextUtils.isEmpty(providerCn)) {
            body.append(StringDecryptor.d(new byte[]{}, "")).append(providerCn);
        }
        body.append(StringDecryptor.d(new byte[]{}, ""))
                .append(providerEn);

        // Device maker and model, OS release, package, app version and locale follow, each after
        // its own StringDecryptor.d label.
        body.append(StringDecryptor.d(new byte[]{}, ""))
                .append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        body.append(StringDecryptor.d(new byte[]{}, ""))
                .append(Build.VERSION.RELEASE);
        body.append(StringDecryptor.d(new byte[]{}, ""))
                .append(context.getPackageName());
        body.append(StringDecryptor.d(new byte[]{}, ""))
                .append(versionName);
        body.append(StringDecryptor.d(new byte[]{}, ""))
                .append(context.getResources().getConfiguration().locale.toString());
        body.append("\n\n");

        Intent intent = new Intent(StringDecryptor.d(new byte[]{}, ""));
        // Address, subject and body are each Uri.encode'd, so spaces, newlines and reserved
        // characters survive inside the URI.
        intent.setData(Uri.parse(StringDecryptor.d(new byte[]{}, "") +
                Uri.encode(toEmail) +
                StringDecryptor.d(new byte[]{}, "") +
                Uri.encode(appName + " " + versionName) +
                StringDecryptor.d(new byte[]{}, "") +
                Uri.encode(body.toString())));

        // resolveActivity checks that some app handles the intent before the chooser is shown.
        // Otherwise a short Toast appears and no ActivityNotFoundException is thrown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(
                    Intent.createChooser(intent,
                            StringDecryptor.d(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecryptor.d(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(String label, String json) {
        try {
            ShareHelper.copyToClipboard(AppState.currentActivity, label, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWebUrl(String url) {
        try {
            // A url no app can handle is caught and printed, and nothing opens.
            Intent intent = new Intent(StringDecryptor.d(new byte[]{}, ""), Uri.parse(url));
            AppState.currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean isAppInstalled(final String packageName) {
        return DeviceHelper.isAppInstalled(AppState.currentActivity, packageName);
    }

    public static void openApp(final String packageName) {
        // The activity is read again when the Runnable runs, so it can differ from the one current
        // at call time.
        AppState.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.launchApp(AppState.currentActivity, packageName);
            }
        });

    }

    public static String getIdfa() {
        // Polls the stored id up to 30 times with 100 ms sleeps, about three seconds at most, so
        // an id stored within that window is still returned. The caller is blocked meanwhile.
        int count = 30;
        while(count > 0){
            try {
                String id = getStoredDeviceId();
                if(!TextUtils.isEmpty(id)){
                    return id;
                }

                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the wait, and whatever is stored right now, possibly empty, is
                // returned.
                return getStoredDeviceId();
            }

            count--;
        }
        // Empty after all 30 tries found nothing.
        return "";
    }

    public static String getIdes() {
        try {
            JSONObject json = new JSONObject();
            // Runs first, so building the JSON can block about three seconds; the non-test branch
            // can add three more in getIdfa.
            String deviceId = getAdjustAdid();
            String aid = getSecureAndroidId();
            // isTestBuild picks a two-field object with the Adjust ADID and Android id, or a
            // four-field one that adds the stored id and a blank value. Every key is a
            // StringDecryptor.d string.
            if(isTestBuild()){
                // deviceId is ADID
                json.put(StringDecryptor.d(new byte[]{}, ""), deviceId);
                json.put(StringDecryptor.d(new byte[]{}, ""), aid);
            }else{
                String cachedId = getIdfa();
                String adv = getBlankValue();
                json.put(StringDecryptor.d(new byte[]{}, ""), cachedId);
                json.put(StringDecryptor.d(new byte[]{}, ""), aid);
                json.put(StringDecryptor.d(new byte[]{}, ""), deviceId);
                json.put(StringDecryptor.d(new byte[]{}, ""), adv);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when building the JSON threw.
        return null;
    }

    public static String getAdjustAdid() {
        // Same 30 by 100 ms polling as getIdfa, here on Adjust.getAdid, which stays empty until
        // the Adjust SDK has an id.
        int count = 30;
        while(count > 0){
            try {
                String adid = Adjust.getAdid();
                if(!TextUtils.isEmpty(adid)){
                    return adid;
                }

                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }

            count--;
        }
        return "";
    }

    private static String getSecureAndroidId() {
        return getAid();
    }

    public static String getAid() {
        try {
            String aid = Settings.Secure.getString(AppState.currentActivity.getContentResolver(),
                    StringDecryptor.d(new byte[]{}, ""));
            // An empty or null Android id is replaced by a StringDecryptor.d fallback. Any
            // exception, such as no current activity, yields that same fallback.
            if (TextUtils.isEmpty(aid)) {
                return StringDecryptor.d(new byte[]{}, "");
            } else {
                return aid;
            }
        } catch (Exception ignored) {
        }
        return StringDecryptor.d(new byte[]{}, "");
    }

    private static String getStoredDeviceId(){
        // This is the value getIdfa polls for, read through DeviceHelper from App.instance's
        // preferences.
        return DeviceHelper.readString(App.instance,
                StringDecryptor.d(new byte[]{}, ""), "");
    }

    public static String hashString(String plainText) {
        // getBytes uses the platform default charset, so the hash can differ across charsets for
        // non-ASCII text.
        return hashBytes(plainText.getBytes());
    }

    public static String hashBytes(byte[] id) {
        byte[] hash = digest(id);
        return toHexString(hash);
    }

    private static byte[] digestStringBytes(String plainText) {
        byte[] bytes = plainText.getBytes();
        return digest(bytes);
    }

    private static byte[] digest(byte[] data) {
        byte[] digest = null;
        try {
            // The algorithm name comes from a StringDecryptor.d string.
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.d(new byte[]{}, ""));
            md.update(data);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without the algorithm the input bytes are returned undigested, so hashBytes
            // hex-encodes the raw data instead.
            digest = data;
        }
        return digest;
    }

    private static String toHexString(byte[] data) {
        char[] chars = new char[data.length * 2];
        char[] hex = HEX_DIGITS;

        // Each byte becomes two chars, high nibble first. The masks keep sign extension out: byte
        // -1 becomes int 0xffffffff, (v >>> 4) & 0xf is 15 and v & 0xf is 15, giving "ff".
        for (int j = 0, k = 0; j < data.length; ++j) {
            int v = data[j];
            chars[k++] = hex[(v >>> 4) & 0xf];
            chars[k++] = hex[v & 0xf];
        }
        return new String(chars);
    }

    public static String getCfc() {
        // Cached under a StringDecryptor.d key, so only the first call on a device hashes
        // anything.
        String shortHash = DeviceHelper.readString(App.instance,
                StringDecryptor.d(new byte[]{}, ""), "");
        if(TextUtils.isEmpty(shortHash)){
            shortHash = hashString(getAid());
            if(TextUtils.isEmpty(shortHash))
                return "";
            // Keeps only the last hex character of the hashed Android id, so the value is one of
            // 16 digits; a hash ending in 3a gives "a". Once saved it stays fixed even if the
            // Android id later changes.
            shortHash = shortHash.substring(shortHash.length() - 1).toLowerCase();
            DeviceHelper.saveString(App.instance,
                    StringDecryptor.d(new byte[]{}, ""), shortHash);
        }
        return shortHash;
    }

    /**
     * 同步用户属性
     */
    public static void syncUserProperties(String info){
        try {
            // Expects a JSON object whose values are objects. From each inner object, the field
            // named by a StringDecryptor.d string is stored under the outer key; an inner object
            // without it stores null.
            Map<String, Map<String, String>> messageBean = (Map<String, Map<String, String>>) App.getGson().fromJson(info, new TypeToken<Map<String, Map<String, String>>>() {
            }.getType());
            if (messageBean != null && messageBean.size() > 0) {

                Iterator<?> it = messageBean.entrySet().iterator();
                Map<String, String> params = new HashMap<>();
                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = (Map.Entry) it.next();
                    String key = entry.getKey();
                    Map<String, String> value = entry.getValue();
                    params.put(key, value.get(StringDecryptor.d(new byte[]{}, "")));
                }

                // setUserProperties is called only when at least one entry was collected.
                if(params.size() > 0) {
                    AdsBridge.getInstance().setUserProperties(params);
                }
            }
        } catch (Exception e) {
            // Parse errors and null inner objects land here and are logged with a fixed message,
            // without the exception.
            Log.e( TAG,
                    StringDecryptor.d(new byte[]{}, ""));
        }
    }

    public static Boolean isFlagged(){
        // The stored flag defaults to true when absent, and the first read saves false at once.
        // Only the first process after install sees true, and the cached field keeps that value
        // until the process ends.
        if(isFirstLunch == null){
            isFirstLunch = DeviceHelper.readBoolean(App.instance,
                    StringDecryptor.d(new byte[]{}, ""), true);
            if(isFirstLunch)
                DeviceHelper.saveBoolean(App.instance,
                        StringDecryptor.d(new byte[]{}, ""), false);
        }
        return isFirstLunch;
    }

    public static String getBlankValue() {
        return "";
    }

    public static int getSchemaVersion() {
        return 1;
    }

    public static boolean isTestBuild() {
        // True when Config.fourthKey contains a StringDecryptor.d substring.
        return Config.fourthKey.contains(StringDecryptor.d(new byte[]{}, ""));
    }

    public static String getChannel() {
        return "";
    }

    public static boolean isBlocked() {
        return true;
    }

    public static String getProcessName(Context context) {
        // Only a non-empty name counts as cached, so a failed lookup is retried on every call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // The file read on this pid comes first; ActivityManager is asked only when that read
        // gives nothing.
        processName = readProcessName(android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            processName = readProcessName(pid);
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // The service name is a StringDecryptor.d string. A null manager returns the current
            // processName, possibly null.
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor.d(new byte[]{}, ""));
            if (am == null) {
                return processName;
            }
            List< ActivityManager.RunningAppProcessInfo > runningApps = am.getRunningAppProcesses();
            // When no entry matches this pid, processName keeps the empty or null value from the
            // earlier reads.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    private static String readProcessName(int myPid) {
        final StringBuilder cmdlineBuf = new StringBuilder();
        // The path is a StringDecryptor.d prefix, the pid, then a StringDecryptor.d suffix; only
        // the first line is read.
        cmdlineBuf.append(StringDecryptor.d(new byte[]{}, ""))
                .append(myPid).append(StringDecryptor.d(new byte[]{}, ""));

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(cmdlineBuf.toString()));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips leading and trailing characters up to the space code, NUL included.
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Null when the file cannot be opened or read. The finally block closes the reader in both
        // cases.
        return null;
    }

    public static boolean isMainProcess(Context context){
        String processName = getProcessName(context);
        // True only when the process name equals the package name exactly. A secondary process
        // named package:suffix, or a null lookup, gives false.
        if (TextUtils.equals(context.getPackageName(), processName)) {
            return true;
        }
        return false;
    }
}
