/*
 * Carries one entry's key, expiry, priority, file type and extra, and converts it to and from JSON
 * and an Android Parcel. In JSON, key is stored under a name built at run time by unscramble from
 * a static char table and key. The other four fields use literal names. Writing to a parcel and
 * reading back use the same field order, and CREATOR rebuilds instances from parcels. Many methods
 * also update the static counters sequence and opCounter, which all instances share.
 */
package san.transfer;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

import crypto2.ModeSettings;
import qi.AppConfig;

public class Entry implements Parcelable {
    private static long xorKey;

    private static char[] scrambleTable;
    /**
     * Must run before any unscramble call; the static block below runs it during class loading.
     */
    static void initTables() {
        scrambleTable = new char[]{'\u8f1a', '\u9832', '\ua14f', '\uca79', '\ud39e', '\ufcbe', '\u05cd', '\u2eef', '\u3633',
                '\u5f37', '\u684c'};
        xorKey = 737001222580803363L;
    }	
    
    private static final long preset = AppConfig.getDefaultExpireDuration();
    static {
        initTables();
    }
    /**
     * sequence and opCounter are static, so updates made through one instance are seen by all;
     * each assignment takes a value modulo 128.
     */
    private static int sequence = 1;

    /**
     * Fixed once at class load as load time plus preset. Every Entry given a non-positive expiry
     * shares this one absolute deadline, however late it is created.
     */
    public static final long defaultExpire = System.currentTimeMillis() + preset;
    private String key;
    private long expire;
    private String fileType;
    private String extra;

    private int priority;


    private static int opCounter;
    static {
        // With sequence at 1, temp is 46, so opCounter becomes 46 and the odd branch is not taken.
        int temp = sequence + 45;
        opCounter = temp % 128;
        if (temp % 2 != 0) {
            ((Entry) null).hashCode();
        }
    }

    public Entry() {
    }

    public Entry(String url, long expire, int priority, String type, String extra) {
        this.key = url;
        // A zero or negative expire falls back to defaultExpire; for example, -1 gives
        // defaultExpire while 5000 is kept.
        this.expire = expire <= 0 ? defaultExpire : expire;
        this.priority = priority;
        this.fileType = type;
        this.extra = extra;
    }

    public String toJson() {
        String json = "";

        try {
            JSONObject object = new JSONObject();
            float complexToFloat = TypedValue.complexToFloat(0);
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            // The key is stored under a name computed by unscramble rather than a literal.
            object.put(unscramble(complexToFloat > 0 ? 1 : complexToFloat == 0 ? 0 : -1, 12 + (packedPosition < 0 ? -1 : packedPosition == 0 ? 0 : 1), (char)(36734 + (ViewConfiguration.getFadingEdgeLength() >> 16))).intern(), this.key);
            object.put("expire", this.expire);
            object.put("priority", this.priority);
            object.put("fileType", this.fileType);
            object.put("extra", this.extra);

            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error an empty string is returned, and the counters below are not updated.
            return "";
        }

        int temp = sequence + 17;
        opCounter = temp % 128;
        if (temp % 2 != 0) {
            int unused = 2 / 0;
        }

        return json;
    }

    /**
     * Parses json and assigns key, expire, priority, fileType and extra in that order. Any
     * failure, such as malformed text or a missing field, returns at once: fields assigned before
     * the failure keep their new values, and later fields stay as they were.
     */
    public void setErrorMessage(String json) {

        try {
            JSONObject object = new JSONObject(json);

            key = object.getString(unscramble(View.resolveSize(0, 0), 11 + Color.green(0), (char)(36734 + (android.os.Process.myPid() >> 22))).intern());
            expire = object.getLong("expire");
            priority = object.getInt("priority");
            fileType = object.getString("fileType");
            extra = object.getString("extra");

        } catch (Exception e) {
            return;
        }

        int temp = sequence + 83;
        opCounter = temp % 128;
        int temp2 = temp % 2;
    }

    @Override
    public int describeContents() {
        // Always returns 0, the Parcelable value for no file descriptors; the arithmetic only
        // advances the shared counters.
        int temp = opCounter + 5;
        sequence = temp %128;
        int temp2 = temp %2;
        int temp3 = sequence + 97;
        opCounter = temp3 % 128;
        int temp4 = temp3 % 2;
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int temp = opCounter + 49;
        sequence = temp %128;
        int temp2 = temp %2;

        // This order (key, expire, priority, fileType, extra) must match Entry(Parcel) exactly, or
        // reading back puts values into the wrong fields.
        dest.writeString(key);
        dest.writeLong(expire);
        dest.writeInt(priority);
        dest.writeString(fileType);
        dest.writeString(extra);

        int temp3 = sequence + 103;
        opCounter = temp3 % 128;
        int temp4 = temp3 % 2;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, and leaves the counters
     * untouched.
     */
    protected Entry(Parcel in) {

        key = in.readString();
        expire = in.readLong();
        priority = in.readInt();
        fileType = in.readString();
        extra = in.readString();

    }

    /**
     * Lets Android rebuild Entry objects and arrays from parcels, as Parcelable requires.
     */
    public static final Creator<Entry> CREATOR = new Creator<Entry>() {
        public Entry createFromParcel(Parcel source) {
            return new Entry(source);
        }

        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };

    public String getKey() {
        int temp = opCounter + 69;
        sequence = temp %128;
        int temp2 = temp %2;
        String string = key;
        int temp3 = opCounter + 33;
        sequence = temp3 % 128;
        if (temp3 % 2 == 0) {
            ((Entry) null).hashCode();
        }
        return string;
    }

    public long getExpire() {
        int temp = opCounter + 41;
        sequence = temp %128;
        int temp2 = temp %2;
        long result = expire;
        int temp3 = opCounter + 33;
        sequence = temp3 % 128;
        int temp4 = temp3 % 2;
        return result;
    }

    /**
     * Returns fileType; DownloadTask turns this string into its ContentType.
     */
    public String getErrorMessage() {
        int temp = sequence + 47;
        opCounter = temp %128;
        int temp2 = temp %2;
        String result = fileType;
        int temp3 = opCounter + 93;
        sequence = temp3 % 128;
        if (temp3 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    public String getExtra() {
        int temp = opCounter + 43;
        sequence = temp % 128;
        String result = extra;
        if (temp % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Builds a string of arraysize chars, where char i comes from scrambleTable[remote + i],
     * xorKey * i and operatesECB. remote + arraysize must not exceed the table's 11 entries. The
     * loop index is the shared field ModeSettings.mode, so the whole loop holds ModeSettings.lock
     * to stop other holders of that lock from changing the index mid-loop.
     */
    private static String unscramble(int remote, int arraysize, char operatesECB) {
        String sSource;
        synchronized (ModeSettings.lock) {
            char[] array = new char[arraysize];
            ModeSettings.mode = 0;
            while (ModeSettings.mode < arraysize) {
                // xorKey * mode is a long, so the XOR is done in long, and the cast keeps only the
                // low 16 bits.
                array[ModeSettings.mode] = (char) (scrambleTable[remote + ModeSettings.mode] ^ xorKey * ModeSettings.mode ^ operatesECB);
                ModeSettings.mode++;
            }
            sSource = new String(array);
        }
        return sSource;
    }
}
