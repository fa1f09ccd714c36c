/*
 * Accepts a tag or alias only when it is non-empty and every character is in the allowed set.
 */
package com.example.xylogistics.util;

import java.util.regex.Pattern;

/** Checks for push tags and aliases. */
public class ExampleUtil {

    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return TAG_ALIAS.matcher(s).matches();
    }
}
