/*
 * Static helpers for formatting dates, copying to the clipboard, detecting Chinese text, masking
 * phone numbers and shortening large counts.
 */
package com.quavizo.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Covers only U+4E00 to U+9FA5, so Chinese punctuation and ideographs outside that range don't
     * count.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * millis formatted with pattern, e.g. "yyyy-MM-dd".
     */
    public static String formatTimeStamp(long millis, String pattern) {
        // Each call builds its own formatter, so none is shared between threads; it uses the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Puts text on the clipboard; false when there is no clipboard.
     */
    public static boolean copyString(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return false;
        }
        // The clip label is fixed as "text".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * true when text holds at least one Chinese character.
     */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * "13812345678" becomes "138****5678"; shorter values stay as they are.
     */
    public static String getHidePhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Any length from 11 up keeps the first three and last four characters, so
        // "+8613812345678" becomes "+86****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Counts from 10000 on are shown in 万 with one decimal, e.g. 12345 becomes "1.2万".
     */
    public static String formatNumberType2(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // %.1f rounds, so 19999 gives "2.0万" and 15000 gives "1.5万".
        return String.format(Locale.CHINA, "%.1f万", number / 10000f);
    }
}
