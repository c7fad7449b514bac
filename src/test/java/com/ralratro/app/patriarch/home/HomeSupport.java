package com.ralratro.app.patriarch.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.server.Backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared test code for the home tab: a parent's start on HomeActivity, new parents, screen texts. */
final class HomeSupport {

    private HomeSupport() {
    }

    /** Logs in and reaches HomeActivity with its feed loaded, from the ids a new process starts with. */
    static HomeActivity home(String phone) {
        // Constants are static: earlier tests in this JVM left another parent's child there.
        Constants.SCHOOLTYPE = 3;
        Constants.STUID = -1;
        HomeActivity home = (HomeActivity) Host.login(phone, Host.PASSWORD);
        Host.idle(1000);
        // HomeActivity asks for its runtime permissions (an Intent with no component).
        shadowOf(Host.app()).clearNextStartedActivities();
        return home;
    }

    /** Registers a parent through the backend's endpoints, with one child who is not enrolled. */
    static String newParent() {
        String phone = null;
        for (long n = 13900000000L; phone == null; n++) {
            String candidate = String.valueOf(n);
            if (Host.BACKEND.parents.stream().noneMatch(p -> p.phone.equals(candidate))) {
                phone = candidate;
            }
        }
        post("api/sendSms/send", null, "phone", phone, "smsType", "3");
        String code = Host.BACKEND.smsCodes.get(phone + ":3");
        JsonObject login = post("api/auth/parentRegister", null, "phone", phone, "code", code, "password", Host.PASSWORD);
        String token = login.getAsJsonObject("data").get("access_token").getAsString();
        post("api/baby/studentAdd", token, "phone", phone, "name", "新宝宝", "sex", "1", "birthday", "2023-03-01");
        return phone;
    }

    static Backend.Parent parent(String phone) {
        return Host.BACKEND.parents.stream().filter(p -> p.phone.equals(phone)).findFirst().get();
    }

    /** Posts a form to the backend as another device would; answers the reply. */
    static JsonObject post(String path, String token, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(Host.BACKEND.url() + path).post(form.build());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the views with this id inside the group, in order. */
    static List<String> texts(View group, int id) {
        List<String> out = new ArrayList<>();
        collect(group, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Pulls the view down by a finger, from its top. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Clicks the view and answers the Intent of the activity it starts. */
    static Intent clickStarts(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = Host.nextStarted(3000);
        if (next == null) {
            throw new AssertionError("nothing started");
        }
        return next;
    }
}
