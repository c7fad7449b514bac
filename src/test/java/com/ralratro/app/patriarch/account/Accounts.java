package com.ralratro.app.patriarch.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralratro.app.Host;
import com.ralratro.app.server.Backend;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Shared steps of the account tests: new parents through the backend's own endpoints, spans, dialog buttons. */
final class Accounts {

    private Accounts() {
    }

    /** A phone number that no parent has yet. */
    static String newPhone() {
        return String.format("139%08d", Host.BACKEND.nextId());
    }

    /** The SMS code the backend sent to the phone for the kind (1 reset, 3 register). */
    static String code(String phone, int smsType) {
        return Host.BACKEND.smsCodes.get(phone + ":" + smsType);
    }

    static Backend.Parent parent(String phone) {
        return Host.BACKEND.parents.stream().filter(p -> p.phone.equals(phone)).findFirst().orElse(null);
    }

    /**
     * Registers a new parent through api/sendSms/send and api/auth/parentRegister, and with a child
     * (api/baby/studentAdd) when asked; answers the phone.
     */
    static String register(String password, boolean withChild) {
        String phone = newPhone();
        post("api/sendSms/send?phone=" + phone + "&smsType=3", "", null);
        String reply = post("api/auth/parentRegister", "phone=" + phone + "&code=" + code(phone, 3) + "&password=" + password, null);
        if (withChild && reply.contains("\"code\":200")) {
            String token = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
            reply = post("api/baby/studentAdd", "phone=" + phone + "&sex=1&name=Bao&birthday=2022-03-01&premature_time=0", token);
        }
        if (!reply.contains("\"code\":200")) {
            throw new AssertionError(reply);
        }
        return phone;
    }

    /** Sends a form to the backend (with the token, if any) and answers the reply's text. */
    static String post(String path, String form, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Host.BACKEND.url() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
