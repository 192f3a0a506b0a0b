package adsdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import app.report.SharedPrefsUtil;
import decoder.StringDecoder;

class DeviceInfo {

    public static String getSecureAndroidId(final Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception exc) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getManufacturer() {
        return AppHelper.sanitize(Build.MANUFACTURER);
    }

    public static String getModel() {
        return AppHelper.sanitize(Build.MODEL);
    }

    public static String getDeviceToken(Context context) {
        return AppHelper.getNetworkName(context);
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        String[] paths = new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        int i = 0;
        try {
            int length = paths.length;
            while (i < length) {
                if (new File(paths[i]).exists()) {
                    return true;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> arrayList = runCommand(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
        if (arrayList == null || arrayList.size() <= 0) {
            return false;
        }
        return true;
    }

    private static ArrayList<String> runCommand(String[] command) {
        Process p;
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            p = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter stdin = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
        BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
        while (true) {
            try {
                String line = stdout.readLine();
                if (line == null) {
                    return arrayList;
                }
                arrayList.add(line);
            } catch (Exception e) {
                e.printStackTrace();
                return arrayList;
            }
        }
    }

    @TargetApi(21)
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null) {
            return false;
        }
        if (!activeInfo.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo netInfo = connectivityManager.getNetworkInfo(network);
                if (netInfo != null) {
                    // Type 17 is a VPN network, which does not count as a connection of its own.
                    if (netInfo.getType() == 17) {
                        continue;
                    } else {
                        if (netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            isConnected = true;
                            break;
                        }
                    }
                }
            }
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info == null) {
                return false;
            }
            NetworkInfo[] networkInfoArr = info;
            int length = networkInfoArr.length;
            for (int i = 0; i < length; i++) {
                if (networkInfoArr[i].isConnected()) {
                    isConnected = true;
                    break;
                }
            }
        }
        return isConnected;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + StringDecoder.decode(new byte[]{}, "") + metrics.heightPixels;
    }

    public static String getSettingAndroidId() {
        try {
            String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception exc) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getAppSignature() {
        if (SharedPrefsUtil.isDebug(AppContext.getContext())) {
            return "";
        }
        try {
            Context context = AppContext.getContext();
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, 64);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            byte[] rawCert = packageInfo.signatures[0].toByteArray();
            ByteArrayInputStream certStream = new ByteArrayInputStream(rawCert);
            CertificateFactory certFactory = null;
            try {
                certFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate x509Cert = null;
            try {
                x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            String sign = null;
            try {
                sign = Base64.encodeToString(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(x509Cert.getEncoded()), 2);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return sign;
        } catch (Exception e) {
            return "";
        }
    }
}
