package com.ralratro.app.common.utils;

import java.util.Locale;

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
}
