/*
 * Shows short toasts on the application context from any thread. Calls on the main thread show at
 * once and others are posted to a handler on the main looper; the resource-id form resolves the
 * string first and then delegates.
 */
package com.ralratro.app.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ralratro.app.common.App;

/**
 * Toast 提示，可在任意线程调用
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(@StringRes int resId) {
        show(App.getInstance().getString(resId));
    }
}
