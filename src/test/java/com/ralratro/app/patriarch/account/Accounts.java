package com.ralratro.app.patriarch.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratro.app.Host;

import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account tests: new parents through the backend's own endpoints, spans, dialog buttons. */
final class Accounts {

    private Accounts() {
    }

    /** The SMS code the backend sent to the phone for the kind (1 reset, 3 register). */
    static String code(String phone, int smsType) {
        return Host.BACKEND.smsCodes.get(phone + ":" + smsType);
    }

    /**
     * Registers a new parent through api/sendSms/send and api/auth/parentRegister, and with a child
     * (api/baby/studentAdd) when asked; answers the phone.
     */
    static String register(String password, boolean withChild) {
        String phone = Host.newPhone();
        String token = Host.register(phone, password);
        if (withChild) {
            Host.addChild(token, phone, "Bao", "1", "2022-03-01");
        }
        return phone;
    }

    /**
     * Runs the main looper until the activity is started, passing over other intents (a screen's
     * permission request); null if it is not within the time (real time, in ms).
     */
    static Intent started(Class<? extends Activity> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Intent intent = Host.nextStarted(100);
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Does the action and waits (up to 10 s) for the toast it brings; answers its text, or null. */
    static String toastAfter(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        return ShadowToast.shownToastCount() == shown ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the first link span of the text view. */
    static void clickSpan(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** Taps the visible text view under root that shows the text. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
