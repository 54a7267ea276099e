/*
 * Checks a user name against one precompiled pattern, rejecting null before matching. For example,
 * "abc123" passes, while "abc12" and "abc_123" fail.
 */
package com.quavizo.app.core.tool.utilcode;

import java.util.regex.Pattern;

public class RegularUtils {
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * A user name is 6 to 16 letters or digits.
     */
    public static boolean isUserName(String userName) {
        return userName != null && USER_NAME.matcher(userName).matches();
    }
}
