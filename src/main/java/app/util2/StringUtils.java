/*
 * Formatting helpers that pin Locale.US for casing, dates, numbers and format strings, so output
 * does not change with the device language, plus byte packing, random strings and two count
 * abbreviators. The abbreviators divide by the matching power of a thousand and round with
 * BigDecimal, returning only the number with no unit suffix.
 */
package app.util2;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StringUtils {
    /**
     * Whitespace-only text fails the trim check, and the regex runs on the untrimmed text, so "
     * 12" is rejected.
     */
    private static boolean isDigitsOnly(String string) {
        return !TextUtils.isEmpty(string.trim()) && string.matches("^[0-9]*$");
    }

    public static String toUpperLocale(String string) {
        // Locale.US keeps case mapping independent of the device language, such as the Turkish
        // dotless i.
        return string.toUpperCase(Locale.US);
    }

    public static byte[] intToBytes(int value) {
        // Little-endian: the low byte comes first, so 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        byte[] src = new byte[4];
        for (int i = 0; i < 4; i++) {
            src[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return src;
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String generateRandomString(int length) {
        String generatedString = "";
        // Each character is drawn uniformly from these 62; a length of zero or less skips the
        // loop.
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            char c = chars[random.nextInt(chars.length)];
            generatedString += c;
        }
        return generatedString;
    }

    public static String formatNumber(String pattern, double number) {
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(number);
    }

    public static String formatLocale(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static String formatCountDisplay(String count) {
        try {
            // 按千、百万、十亿、万亿为单位缩写显示
            double downloadNum = Double.parseDouble(count);
            // Non-positive counts, and through the catch any unparsable text, both yield "Free".
            if (downloadNum <= 0) {
                return "Free";
            } else if (downloadNum > 0 && downloadNum < 1000) {
                // Below 1000 the value itself is rounded to two decimals and turned to text as a
                // double, so 7 gives "7.0".
                BigDecimal b = new BigDecimal(downloadNum);
                double f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            } else if (downloadNum >= 1000 && downloadNum <= 1000000) {
                // From 1000 to 1,000,000 inclusive the unit is thousands: 2500 gives 2.5 and
                // exactly 1,000,000 gives 1000.0.
                BigDecimal b = new BigDecimal(downloadNum / 1000);
                double f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            } else if (downloadNum > 1000000 && downloadNum <= 1000000000) {
                // Above a million up to a billion the unit is millions, so 2,500,000 gives 2.5.
                BigDecimal b = new BigDecimal(downloadNum / 1000000);
                double f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            } else if (downloadNum > 1000000000 && downloadNum < 1000000000000L) {
                BigDecimal b = new BigDecimal(downloadNum / 1000000000);
                double f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            } else if (downloadNum > 1000000000000L) {
                BigDecimal b = new BigDecimal(downloadNum / 1000000000000L);
                double f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            }
        } catch (Exception e) {
            qg.Logger.logException("StringUtils", e);
        }

        return "Free";
    }

    public static String trimOrEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    public static String formatCountShort(String count) {
        try {
            // 按千、百万、十亿、万亿为单位缩写显示
            if (!isDigitsOnly(count)) {
                return "";
            }
            double downloadNum = Double.parseDouble(count);
            if (downloadNum <= 0) {
                return "";
            } else if (downloadNum > 0 && downloadNum < 1000) {
                // Below 1000 the original text is returned as given, so "007" stays "007".
                return count;
            } else if (downloadNum >= 1000 && downloadNum <= 1000000) {
                // Larger counts keep one decimal: 1234 becomes 1.234 and rounds to 1.2.
                BigDecimal b = new BigDecimal(downloadNum / 1000);
                double f3 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            } else if (downloadNum > 1000000 && downloadNum <= 1000000000) {
                BigDecimal b = new BigDecimal(downloadNum / 1000000);
                double f3 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            } else if (downloadNum > 1000000000 && downloadNum < 1000000000000L) {
                BigDecimal b = new BigDecimal(downloadNum / 1000000000);
                double f3 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            } else if (downloadNum > 1000000000000L) {
                BigDecimal b = new BigDecimal(downloadNum / 1000000000000L);
                double f3 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                return f3 + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
