package com.ralratro.app.common.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StringUtils {

    /**
     * Two decimal places, rounded half up: 12.5 gives "12.50".
     */
    public static String doubleSave2Decimal(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * The comma-separated list without the first whole entry equal to item, wherever it stands:
     * "A,B,C" without "A" gives "B,C", "A" without "A" gives "", and "AB,A" without "A" gives "AB".
     */
    public static String removeListItem(String list, String item) {
        return ("," + list + ",").replaceFirst("," + Pattern.quote(item) + ",", ",").replaceAll("^,|,$", "");
    }
}
