/*
 * Device helpers: connectivity checks, package lookups, activity launches that swallow failures,
 * store intent builders and hex digests. The three intent builders can first require
 * hasActiveNetwork. Each joins a prefix set in the static block with an id into a URI, then pins
 * the intent to an activity of targetPackage when one resolves. All hashing methods share the one
 * static messageDigest. Each feeds it with update and ends with digest, which resets it for the
 * next caller. The bytes then pass through digestToHex, bytesToHex and appendHexByte to form
 * lowercase hex.
 */
package app.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.network.gemcb.device.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

public class NetworkChecker {
    /**
     * Package whose resolving activity the intent builders prefer, also checked by
     * isTargetPackageInstalled. Its value is assigned in the static block below.
     */
    private static String targetPackage = "";
    /**
     * URI prefix for buildInviteIntent and buildMarketIntentWithSuffix.
     */
    public static String marketUriPrefix = "";
    /**
     * URI prefix used only by buildMarketIntent.
     */
    private static String storeUriPrefix = "";

    static {
        targetPackage = strings.StringDecryptor.decrypt(new byte[]{}, "");
        marketUriPrefix = strings.StringDecryptor.decrypt(new byte[]{}, "");
        storeUriPrefix = strings.StringDecryptor.decrypt(new byte[]{}, "");
    }
    /**
     * Lowercase nibble-to-character table read by appendHexByte.
     */
    protected static char[]         HEX_DIGITS          = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    /**
     * Stays null if getInstance throws NoSuchAlgorithmException. The hashing methods then throw
     * NullPointerException on first use.
     */
    protected static MessageDigest messageDigest = null;
    static {
        try {
            messageDigest = MessageDigest.getInstance(strings.StringDecryptor.decrypt(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    @TargetApi(21)
    public static boolean hasActiveNetwork(Context context) {
        // The service is looked up by a decoded name and cast. A null result means false.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(strings.StringDecryptor.decrypt(new byte[]{}, ""));
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        // Returns false early when there is no manager, no active network, or the active network
        // is not available.
        if (!activeNetworkInfo.isAvailable()) {
            return false;
        }
        // On API 21 and up, every Network is scanned, skipping those whose type is 17. The first
        // one in CONNECTED state gives true. Older releases fall back to getAllNetworkInfo.
        if (Build.VERSION.SDK_INT >= 21) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() != 17) {
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo == null) {
                return false;
            }
            for (NetworkInfo info : allNetworkInfo) {
                // Any single connected entry is enough.
                if (info.isConnected()) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean hasConnectedNetworkInfo(Context context) {
        // Below API 21, network types 1 and 0 are looked up, and either being connected returns
        // true.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(strings.StringDecryptor.decrypt(new byte[]{}, ""));
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
                NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
                if (networkInfo.isConnected()) {
                    return true;
                }
                if (networkInfo2.isConnected()) {
                    return true;
                }
                if ((!networkInfo.isConnected() || !networkInfo2.isConnected())
                        && (!networkInfo.isConnected() || networkInfo2.isConnected()) && !networkInfo.isConnected()) {
                    networkInfo2.isConnected();
                }
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(strings.StringDecryptor.decrypt(new byte[]{}, ""));
            if (connectivityManager != null) {
                // On API 21 and up, true as soon as any network's info reports connected.
                Network[] allNetworks = connectivityManager.getAllNetworks();
                StringBuilder sb = new StringBuilder();
                for (int i=0;i< allNetworks.length;i++) {
                    if (connectivityManager.getNetworkInfo(allNetworks[i]).isConnected()) {
                        return true;
                    }
                }
            }
        }
        // Reached when the manager is null or nothing is connected.
        return false;
    }

    public static boolean isTargetPackageInstalled(Context context) {
        return isPackageInstalled(context, targetPackage);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or empty package name gives false without querying the package manager.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                // An installed package is inferred from getPackageInfo not throwing
                // NameNotFoundException.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            }
            catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    public static Context createContextForPackage(Context context, String targetPkg) {
        Context targetContext = null;
        try {
            // Returns null when the package is not found, its resources are missing, or context is
            // null; each of these exceptions is caught.
            targetContext = context.createPackageContext(targetPkg, 2);
        }
        catch (NullPointerException | PackageManager.NameNotFoundException | Resources.NotFoundException e) {

        }
        return targetContext;
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        long firstInstallTime;
        try {
            // An unknown package yields 0 after its stack trace is printed.
            firstInstallTime = context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            firstInstallTime = 0L;
        }
        return firstInstallTime;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // Any launch failure, such as ActivityNotFoundException, is swallowed, so the caller
            // cannot tell whether anything started.
            context.startActivity(intent);
        }
        catch (Exception e) {

        }
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        try {
            // Same as startActivitySafely, passing the request code through to the activity's
            // result callback.
            activity.startActivityForResult(intent, requestCode);
        }
        catch (Exception e) {

        }
    }

    public static Intent getInviteIntent(Context context, String referrer) {
        // Requires an active network, so this returns null when the device is offline.
        return buildInviteIntent(context, referrer, true);
    }

    public static Intent buildMarketIntent(Context context, String id, boolean checkNetwork) {
        Intent marketIntent = null;
        // Null is returned only when checkNetwork is true and hasActiveNetwork fails. Otherwise an
        // intent is always built.
        if (checkNetwork) {
            if (!NetworkChecker.hasActiveNetwork(context)) {
                return null;
            }
        }
        List<ResolveInfo> resolveInfos;
        // The URI is storeUriPrefix followed by id unchanged. The action is a decoded string, and
        // the flag value 337641472 is shared by all three builders.
        marketIntent = new Intent(strings.StringDecryptor.decrypt(new byte[]{}, ""), Uri.parse(storeUriPrefix + id));
        marketIntent.setFlags(337641472);
        // Among activities that resolve the intent, the first whose package equals targetPackage
        // becomes its explicit component. If none matches, the intent stays implicit.
        Iterator iterator = (resolveInfos = context.getPackageManager().queryIntentActivities(marketIntent, 0)).iterator();
        while (iterator.hasNext()) {
            ResolveInfo ri = (ResolveInfo) iterator.next();
            if (TextUtils.equals(ri.activityInfo.applicationInfo.packageName, targetPackage)) {
                marketIntent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
                return marketIntent;
            }
        }
        return marketIntent;
    }

    public static Intent buildInviteIntent(Context context, String referrer, boolean checkNetwork) {
        Intent marketIntent = null;
        if (checkNetwork) {
            if (!NetworkChecker.hasActiveNetwork(context)) {
                return null;
            }
        }

        // For "com.example.app" the trimmed name below becomes "example_app". A name of four
        // characters or fewer is kept whole before the dot replacement.
        String packageName = context.getPackageName();
        // Own package name without its first four characters, dots replaced by underscores
        String str = (packageName.length() > 4 ? packageName.substring(4, packageName.length()) : packageName).replace('.', '_');
        String id;
        // When referrer is non-empty and differs from this app, id is the referrer, a decoded
        // string and the trimmed name. A further decoded string and App.INVITE_CODE are appended
        // when that code is non-empty. Otherwise id is just the own package name.
        if (!TextUtils.isEmpty(referrer) && !TextUtils.equals(referrer, context.getPackageName())) {
            id = referrer + strings.StringDecryptor.decrypt(new byte[]{}, "") + str;
            String inviteCode = App.INVITE_CODE;
            if (!TextUtils.isEmpty(inviteCode)) {
                id = id + strings.StringDecryptor.decrypt(new byte[]{}, "") + inviteCode;
            }
        } else {
            id = context.getPackageName();
        }
        // Uses marketUriPrefix, unlike buildMarketIntent's storeUriPrefix.
        marketIntent = new Intent(strings.StringDecryptor.decrypt(new byte[]{}, ""), Uri.parse(marketUriPrefix + id));
        marketIntent.setFlags(337641472);
        // Stops at the first targetPackage match, leaving the intent explicit. With no match it is
        // returned implicit.
        Iterator iterator = context.getPackageManager().queryIntentActivities(marketIntent, 0).iterator();
        while (iterator.hasNext()) {
            ResolveInfo ri = (ResolveInfo) iterator.next();
            if (TextUtils.equals(ri.activityInfo.applicationInfo.packageName, targetPackage)) {
                marketIntent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
                break;
            }
        }
        return marketIntent;
    }

    public static Intent buildMarketIntentWithSuffix(Context context, String packageName, String suffix, boolean checkNetwork) {
        Intent marketIntent = null;
        if (checkNetwork) {
            if (!NetworkChecker.hasActiveNetwork(context)) {
                return null;
            }
        }
        String refText = packageName;
        // An empty package name or this app's own name gives the own package name. Otherwise the
        // result is packageName, a decoded string and suffix. A null suffix is appended as the
        // text "null" by string concatenation.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, context.getPackageName())) {
            refText = packageName + strings.StringDecryptor.decrypt(new byte[]{}, "") + suffix;
        }
        else {
            refText = context.getPackageName();
        }
        marketIntent = new Intent(strings.StringDecryptor.decrypt(new byte[]{}, ""), Uri.parse(marketUriPrefix + refText));
        marketIntent.setFlags(337641472);
        // Same component selection as buildInviteIntent.
        Iterator iterator = context.getPackageManager().queryIntentActivities(marketIntent, 0).iterator();
        while (iterator.hasNext()) {
            ResolveInfo ri = (ResolveInfo) iterator.next();
            if (TextUtils.equals(ri.activityInfo.applicationInfo.packageName, targetPackage)) {
                marketIntent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
                break;
            }
        }
        return marketIntent;
    }
    /**
     * Reads with the platform default charset in chunks of 1024 chars until read returns -1 at end
     * of stream. Closing the BufferedReader in finally also closes the wrapped inputStream, and
     * errors while closing are ignored.
     */
    public static String readStreamToString(InputStream inputStream) {
        InputStreamReader streamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        char[] buffer = new char[1024];
        StringBuilder builder = new StringBuilder("");
        try
        {
            while (true)
            {
                int read = bufferedReader.read(buffer);
                if (read <= 0) {
                    break;
                }
                builder.append(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            // A read error ends the stream; what was read so far is returned
        }
        finally
        {
            try
            {
                bufferedReader.close();
                streamReader.close();
            }
            catch (IOException e)
            {
            }
        }
        return builder.toString();
    }

    public static String hashString(String str) {
        // getBytes uses the platform default charset, so non-ASCII text can hash differently on
        // devices with another default. digest also resets the shared state.
        messageDigest.update(str.getBytes());
        return digestToHex(messageDigest.digest());
    }

    public static boolean verifyHash(String input, String expectedHash) {
        // A plain equals is used, so expectedHash must be in the same lowercase hex form to match.
        // A null expectedHash gives false.
        if (hashString(input).equals(expectedHash))
            return true;
        return false;
    }

    public static String hashFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        int bytesRead;
        byte[] buffer = new byte[1024];

        try {
            // Feeds the file in chunks of up to 1024 bytes until read returns -1.
            while ((bytesRead = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // Resetting drops the partial file data from the shared digest before the exception is
            // rethrown, so the next hash starts clean.
            messageDigest.reset();
            throw e;
        }
        in.close();
        return digestToHex(messageDigest.digest());
    }

    public static String hashBytes(byte[] n) {
        // One update followed by digest, so the result covers exactly the bytes of n.
        messageDigest.update(n);
        return digestToHex(messageDigest.digest());
    }

    private static String digestToHex(byte[] messageDigest){

        return NetworkChecker.bytesToHex(messageDigest, 0, messageDigest.length);
    }

    private static String bytesToHex(byte[] byteArray, int iOffset, int iLength){

        // Each byte becomes two characters, so a 16-byte digest gives a 32-character string.
        StringBuffer strHexHash= new StringBuffer(2 * iLength);

        for (int i = iOffset; i < iOffset + iLength; i++) {
            appendHexByte(byteArray[i], strHexHash);
        }

        return strHexHash.toString();
    }

    private static void appendHexByte(byte nByteValue, StringBuffer strBuff){

        // Masking before the shift keeps sign extension from producing a negative index. Byte -1
        // (0xff) gives indices 15 and 15, so "ff"; 0x3a gives "3a".
        char c1 = HEX_DIGITS[(nByteValue & 0xf0) >> 4];
        char c2 = HEX_DIGITS[nByteValue & 0x0f];

        strBuff.append( c1 );
        strBuff.append( c2 );
    }
}
