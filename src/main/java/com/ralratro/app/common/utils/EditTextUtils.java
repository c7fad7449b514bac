package com.ralratro.app.common.utils;

import android.text.InputFilter;
import android.text.TextUtils;

/**
 * 输入框过滤器
 */
public final class EditTextUtils {

    public static InputFilter getLengthFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }

    /**
     * Refuses input holding an emoji (a surrogate pair or a symbol character) and toasts the tip.
     */
    public static InputFilter getEmojiFilter(final String tip) {
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    if (!TextUtils.isEmpty(tip)) ToastUtils.show(tip);
                    return "";
                }
            }
            return null;
        };
    }

    /**
     * Accepts only ASCII letters and digits; other input is refused and an empty tip shows nothing.
     */
    public static InputFilter getLetterNumberFilter(final String tip) {
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
                    if (!TextUtils.isEmpty(tip)) ToastUtils.show(tip);
                    return "";
                }
            }
            return null;
        };
    }
}
