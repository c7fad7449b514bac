package com.ralratro.app.patriarch.experts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Shared steps of the expert, order and payment tests. */
final class Experts {

    private Experts() {
    }

    /** Opens the label's dropdown (ExpertScreenDialog) and taps the row showing the text. */
    static void pick(View label, String text) {
        label.performClick();
        for (int t = 0; t < 3000; t += 100) {
            Host.idle(100);
            ViewGroup rows = shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_dialog_expert_screen);
            int row = column(rows, R.id.tv_adapter_dialog_expert_screen).indexOf(text);
            if (row >= 0) {
                rows.getChildAt(row).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Runs the main looper until the list's rows show the texts in the view with the id (up to 5 s). */
    static void shows(List<String> texts, ViewGroup list, int id) {
        for (int t = 0; t < 5000 && !texts.equals(column(list, id)); t += 100) {
            Host.idle(100);
        }
        assertEquals(texts, column(list, id));
    }

    /** The texts of the view with the id in each row the list shows. */
    static List<String> column(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Registers a new parent with one child through the backend's own endpoints, logs in as them
     * and answers the screen login routes to.
     */
    static Activity newParent() {
        String phone = String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
        post("api/sendSms/send", null, "phone=" + phone + "&smsType=3");
        String code = Host.BACKEND.smsCodes.get(phone + ":3");
        String token = post("api/auth/parentRegister", null, "phone=" + phone + "&code=" + code + "&password=654321")
                .getAsJsonObject("data").get("access_token").getAsString();
        post("api/baby/studentAdd", token, "phone=" + phone + "&name=%E5%B0%8F%E7%BA%A2&sex=2&birthday=2022-03-01");
        freshProcess();
        Activity home = Host.login(phone, "654321");
        int child = Host.BACKEND.parents.stream().filter(p -> p.phone.equals(phone)).findFirst().orElseThrow()
                .children.get(0).get("id").getAsInt();
        for (int t = 0; t < 5000 && Constants.STUID != child; t += 100) {
            Host.idle(100);
        }
        assertEquals(child, Constants.STUID);
        return home;
    }

    /** Constants as a new app process has them (the seeded parent's tests read them after login). */
    static void freshProcess() {
        Constants.STUID = -1;
        Constants.SCHOOLTYPE = 3;
    }

    /** The orders in the backend for the logged-in child. */
    static List<JsonObject> orders() {
        return Host.BACKEND.orders.stream().filter(o -> o.get("student_id").getAsInt() == Constants.STUID).collect(Collectors.toList());
    }

    /** Fills the question and description on OrderDetailsActivity as the consult form returns them. */
    static void ask(Activity order, String question, String illness) {
        order.findViewById(R.id.fl_order_details_add_consult_desc).performClick();
        Intent request = Host.nextStarted(1000);
        shadowOf(order).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("question", question).putExtra("illness", illness));
    }

    private static JsonObject post(String path, String token, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(Host.BACKEND.url() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                http.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (reply.get("code").getAsInt() != 200) {
                    throw new AssertionError(path + ": " + reply);
                }
                return reply;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
