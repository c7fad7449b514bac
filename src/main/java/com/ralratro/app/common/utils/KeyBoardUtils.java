/*
 * Shows and hides the soft keyboard, and watches its height by measuring how much of a window the
 * visible frame leaves uncovered. Each registration adds a global layout listener to the window's
 * decor view. It also keeps that listener in a static map keyed by window, which unregister uses
 * to remove it.
 */
package com.ralratro.app.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 软键盘工具：显示、隐藏、监听高度变化
 */
public final class KeyBoardUtils {

    /**
     * Holds the layout listener added for each window, so it can be removed later.
     */
    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();

    public static void showSoftInput(View view) {
        // Takes focus first, since the input method serves the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window works, since only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reports the keyboard height (0 when hidden) each time it changes. One listener per window;
     * a new one replaces the old.
     */
    public static void registerSoftInputChangedListener(final Window window, final OnSoftInputChangedListener listener) {
        // Removes an earlier listener for this window, so only one stays active.
        unregisterSoftInputChangedListener(window);
        // Seeded with the current height, so the first callback comes only on a change, not at
        // registration.
        final int[] last = {getSoftInputHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = getSoftInputHeight(window);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(window, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(window);
        if (layoutListener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * The part of the window hidden below the visible frame. Less than a fifth of the window is
     * taken for the navigation bar, not a keyboard.
     */
    private static int getSoftInputHeight(Window window) {
        View decor = window.getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Example: decor bottom 2000 and visible frame bottom 1200 give 800, above 2000/5 = 400,
        // so 800 is reported; a 120-pixel navigation bar gives 0.
        int height = decor.getBottom() - rect.bottom;
        return height > decor.getHeight() / 5 ? height : 0;
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
