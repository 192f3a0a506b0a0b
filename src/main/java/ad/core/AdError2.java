/*
 * Defines the SDK's ad-loading failure type: an Exception carrying an integer code and a message,
 * plus a set of shared preset instances for common failures. The codes live in the nested
 * ErrorCodes interface, grouped by numeric range. The static initializer fills the character table
 * before the preset constants are built, because two presets take their message from unscramble1,
 * which reads that table. The message is kept in its own field rather than passed to Exception, so
 * getErrorMessage and toString are how it is read. withMessage gives a copy with the same code and
 * a new message.
 */
package ad.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crypto2.WriteCounter;

import java.io.UnsupportedEncodingException;

/**
 * A simple object to represent error when loading an Ad from an ad network.
 *
 */
public class AdError2 extends Exception {
    /**
     * Defines the fine-grain error codes
     */
    public interface ErrorCodes {
        int NETWORK_ERROR = 1000; // A network error occurred while Ad loading
        int NO_FILL = 1001; // No Ad available
        /**
         * Paired with the AD_LOADING preset, whose message says an ad is already loading.
         */
        int AD_LOADING_FORMAT = 1002;

        int DISPLAY_CONDITION_ERROR_CODE = 1003;
        int PRELOAD_JS_ERROR_CODE = 1004;
        int PARAMETER_ERROR_CODE = 1005;


        int ERROR_2003 = 2003;

        /**
         * The 2000 to 2002 codes cover server, internal and timeout failures.
         */
        int SERVER_ERROR = 2000;

        int INTERNAL_ERROR = 2001;

        int TIMEOUT = 2002;


        /**
         * UNKNOWN is the base for the derived codes below, so 3001 through 3006 shift if it
         * changes; for example AD_EXPIRED is 3000 + 5 = 3005 and HB_FAILED is 3006.
         */
        int UNKNOWN = 3000;

        int NO_VAST_CONTENT_CODE = UNKNOWN + 1;
        int ENCODED_ERROR_TRUE_CODE = UNKNOWN + 2;
        int UNSUPPORTED_CREATE_TYPE_CODE = UNKNOWN + 3;
        int ENCODED_ERROR_FALSE = UNKNOWN + 4;

        int AD_EXPIRED = UNKNOWN + 5;
        int HB_FAILED = UNKNOWN + 6;

        int ERROR_5001 = 5001;


        int CANCEL_ERROR = 4002;

        /**
         * Load-limit codes: 4010 and 4011 are for loads repeated too quickly, and 4020 and 4021
         * for too many loads, each split between placement and spot id.
         */
        int PLACEMENT_TOO_FREQUENT = 4010;
        int SPOT_TOO_FREQUENT = 4011;

        int PLACEMENT_TOO_MANY = 4020;
        int SPOT_TOO_MANY = 4021;

        /**
         * The 9300 to 9321 codes have no preset instance or message here; callers build them with
         * the public constructor.
         */
        int ERROR_9300 = 9300;
        int ERROR_9301 = 9301;
        int ERROR_9302 = 9302;
        int ERROR_9303 = 9303;

        int ERROR_9304 = 9304;
        int ERROR_9305 = 9305;
        int ERROR_9306 = 9306;
        int ERROR_9307 = 9307;
        int ERROR_9308 = 9308;
        int ERROR_9309 = 9309;
        int ERROR_9310 = 9310;
        int ERROR_9311 = 9311;
        int ERROR_9312 = 9312;
        int ERROR_9313 = 9313;
        int ERROR_9314 = 9314;
        int ERROR_9315 = 9315;

        int ERROR_9316 = 9316;
        int ERROR_9317 = 9317;

        int ERROR_9318 = 9318;
        int ERROR_9319 = 9319;
        int ERROR_9320 = 9320;
        int ERROR_9321 = 9321;
    }

    /**
     * Character table that unscramble1 slices using the start offset and length from its key;
     * assigned by initDecodeChars.
     */
    private static char[] bytesToChars;

    // The decode table must be ready before the constants below are built.
    static {
        initDecodeChars();
    }

    /**
     * Shared preset instances. Being Exceptions, they capture the stack trace from class
     * initialization rather than from the failure site, so only the code and message carry
     * meaning.
     */
    public static final AdError2 NETWORK_ERROR = new AdError2(ErrorCodes.NETWORK_ERROR, "Network Error");
    public static final AdError2 NO_FILL = new AdError2(ErrorCodes.NO_FILL, "No Fill");
    public static final AdError2 AD_LOADING = new AdError2(ErrorCodes.AD_LOADING_FORMAT, "Ad is loading");

    public static final AdError2 DISPLAY_CONDITION_ERROR = new AdError2(ErrorCodes.DISPLAY_CONDITION_ERROR_CODE, "Display Condition Error");
    public static final AdError2 PRELOAD_JS_ERROR = new AdError2(ErrorCodes.PRELOAD_JS_ERROR_CODE, "Preload JS Error");
    public static final AdError2 PARAMETER_ERROR = new AdError2(ErrorCodes.PARAMETER_ERROR_CODE, "Parameter Error");

    public static final AdError2 SERVER_ERROR = new AdError2(ErrorCodes.SERVER_ERROR, "Server Error");
    public static final AdError2 INTERNAL_ERROR = new AdError2(ErrorCodes.INTERNAL_ERROR, "Internal Error");
    public static final AdError2 TIMEOUT = new AdError2(ErrorCodes.TIMEOUT, "Time out");

    public static final AdError2 UNKNOWN = new AdError2(ErrorCodes.UNKNOWN, "Unknown error");
    public static final AdError2 NO_VAST_CONTENT = new AdError2(ErrorCodes.NO_VAST_CONTENT_CODE, "No Vast Content");
    /**
     * The message comes from unscramble1 with reversal enabled; intern() returns the pooled
     * canonical String for that text.
     */
    public static final AdError2 ENCODED_ERROR_TRUE = new AdError2(ErrorCodes.ENCODED_ERROR_TRUE_CODE, unscramble1(true, new int[]{}, "").intern());
    public static final AdError2 UNSUPPORTED_CREATE_TYPE = new AdError2(ErrorCodes.UNSUPPORTED_CREATE_TYPE_CODE, "Unsupported create type");
    /**
     * Built the same way as ENCODED_ERROR_TRUE, but without the reversal step.
     */
    public static final AdError2 ENCODED_ERROR_FALSE = new AdError2(ErrorCodes.ENCODED_ERROR_FALSE, unscramble1(false, new int[]{}, "").intern());
    public static final AdError2 HB_FAILED = new AdError2(ErrorCodes.HB_FAILED, "HB failed");
    public static final AdError2 AD_EXPIRED = new AdError2(ErrorCodes.AD_EXPIRED, "This Ad is Expired");

    public static final AdError2 CANCEL_ERROR = new AdError2(ErrorCodes.CANCEL_ERROR, "Cancel Error");
    public static final AdError2 PLACEMENT_TOO_FREQUENT = new AdError2(ErrorCodes.PLACEMENT_TOO_FREQUENT, "The placement load too frequent.");
    public static final AdError2 SPOT_TOO_FREQUENT = new AdError2(ErrorCodes.SPOT_TOO_FREQUENT, "This spot id load too frequent.");

    public static final AdError2 PLACEMENT_TOO_MANY = new AdError2(ErrorCodes.PLACEMENT_TOO_MANY, "The placement load too many times.");
    public static final AdError2 SPOT_TOO_MANY = new AdError2(ErrorCodes.SPOT_TOO_MANY, "The spot id load too many times.");

    /**
     * Both fields are final, so a shared preset can never be altered by a caller.
     */
    private final int errorCode;
    private final String errorMessage;

    /**
     * A null or empty message is replaced with "unknown error", so getErrorMessage never returns
     * null or empty.
     */
    public AdError2(int errorCode, @Nullable String errorMessage) {
        super();
        errorMessage = TextUtils.isEmpty(errorMessage) ? "unknown error" : errorMessage;

        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns a new instance with the same code and leaves the receiver, often a shared preset,
     * unchanged; an empty message falls back to the constructor default.
     */
    public AdError2 withMessage(String message) {
        return new AdError2(this.errorCode, message);
    }

    @NonNull
    @Override
    public String toString() {
        // Code 1001 with the message "No Fill" formats as [code = 1001, msg = No Fill].
        return "[code = " + errorCode + ", msg = " + errorMessage + "]";
    }

    /**
     * Rebuilds a string from a slice of bytesToChars. An empty key returns an empty string
     * immediately. Otherwise key must hold at least four ints: start offset, length, shift and
     * rotation. When mask is not null, its bytes guide a per-char rebuild. The steps run in a
     * fixed order: mask rebuild, left rotation, optional reversal, then subtraction of the shift.
     */
    private static String unscramble1(boolean reverse, int[] key, String mask) {
        byte[] padding;
        try {
            if (key.length == 0) return "";
            // ISO-8859-1 maps each char to exactly one byte, so mask byte n lines up with output
            // char n; the mask must therefore be at least length chars long.
            padding = mask != null ? mask.getBytes("ISO-8859-1") : null;
        } catch (UnsupportedEncodingException e) {
            // rethrow lets the checked exception escape without a throws clause on this method.
            throw rethrow(e);
        }

        char[] chars;
        int i;
        int j;

        // The whole body holds WriteCounter.lock because the loop counter is the shared static
        // WriteCounter.writeCount, not a local. Concurrent calls would otherwise overwrite each
        // other's index.
        synchronized (WriteCounter.lock) {
            int start = key[0];
            int length = key[1];
            int shift = key[2];
            int rotation = key[3];

            char[] temp = new char[length];
            // Copies length chars starting at start; a slice that runs past the table's end
            // throws.
            System.arraycopy(AdError2.bytesToChars, start, temp, 0, length);

            if (padding != null) {
                chars = new char[length];
                // Each output char is twice the table char, plus 1 where the mask byte is 1, minus
                // the previous output char (i, which is 0 for the first). Example: table char 50
                // with mask 1 and previous 0 gives 101; a next table char of 60 with mask 0 then
                // gives 120 - 101 = 19.
                for (WriteCounter.writeCount = 0, i = 0; WriteCounter.writeCount < length; ++WriteCounter.writeCount) {
                    if (padding[WriteCounter.writeCount] == 1) {
                        chars[WriteCounter.writeCount] = (char) ((temp[WriteCounter.writeCount] << 1) + 1 - i);
                    } else {
                        chars[WriteCounter.writeCount] = (char) ((temp[WriteCounter.writeCount] << 1) - i);
                    }
                    i = chars[WriteCounter.writeCount];
                }
            } else {
                // With no mask, the copied slice is used unchanged.
                chars = temp;
            }

            // Rotates left by rotation chars. With length 5 and rotation 2, j is 3: abcde becomes
            // cdeab, because the first two chars move to the end and the rest shift to the front.
            if (rotation > 0) {
                temp = new char[length];
                System.arraycopy(chars, 0, temp, 0, length);
                j = length - rotation;
                System.arraycopy(temp, 0, chars, j, rotation);
                System.arraycopy(temp, rotation, chars, 0, j);
            }

            // Reversal runs after rotation, and the two steps do not commute, so their order
            // matters.
            if (reverse) {
                temp = new char[length];

                for (WriteCounter.writeCount = 0; WriteCounter.writeCount < length; ++WriteCounter.writeCount) {
                    temp[WriteCounter.writeCount] = chars[length - WriteCounter.writeCount - 1];
                }

                chars = temp;
            }

            // Subtracts key[2], the same value as shift, from every char.
            if (shift > 0) {
                WriteCounter.writeCount = 0;

                while (WriteCounter.writeCount < length) {
                    chars[WriteCounter.writeCount] = (char) (chars[WriteCounter.writeCount] - key[2]);
                    ++WriteCounter.writeCount;
                }
            }

            return new String(chars);
        }
    }

    /**
     * Called once from the static initializer, before any preset that calls unscramble1 is
     * constructed.
     */
    static void initDecodeChars() {
        AdError2.bytesToChars = new char[]{};
    }

    /**
     * Casting to the inferred unchecked type T lets a checked Throwable escape without being
     * declared. The RuntimeException return type only exists so callers can write throw
     * rethrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
