/*
 * Checks CommonUtils' string helpers under Robolectric: a timestamp in a pinned zone, phone
 * masking, the count formatter below and above ten thousand, the Chinese-character test, and a
 * copy read back from the system ClipboardManager.
 */
package com.quavizo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void timesPhonesAndCountsAreFormattedForTheScreens() {
        TimeZone zone = TimeZone.getDefault();
        // formatTimeStamp follows the default zone, so the zone is pinned and then restored in
        // finally; 1717300000 s is 03:46 UTC, which UTC+8 shows as 11:46.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("06/02 11:46上架", CommonUtils.formatTimeStamp(1717300000L * 1000, "MM/dd HH:mm上架"));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("138****0001", CommonUtils.getHidePhoneNumber("13800000001"));
        assertEquals("9999", CommonUtils.formatNumberType2(9999));
        // Counts past ten thousand are shown in 万 with one decimal: 12345 gives 1.2; 9999 stays as
        // it is.
        assertEquals("1.2万", CommonUtils.formatNumberType2(12345));
    }

    @Test
    public void aChinesePasswordIsSeenAndTextIsCopied() {
        // A single Chinese character anywhere in the string is enough to make it true.
        assertTrue(CommonUtils.isChinese("abc密码1"));
        assertFalse(CommonUtils.isChinese("abc_123"));
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CommonUtils.copyString(context, "800800001"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800800001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
