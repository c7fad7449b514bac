package com.ralratro.app.patriarch.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/** Shared test code for the home tab: a parent's start on HomeActivity, new parents, screen texts. */
final class HomeSupport {

    private HomeSupport() {
    }

    /** Logs in and reaches HomeActivity with its feed loaded. */
    static HomeActivity home(String phone) {
        HomeActivity home = (HomeActivity) Host.login(phone, Host.PASSWORD);
        Host.idle(1000);
        // HomeActivity asks for its runtime permissions (an Intent with no component).
        shadowOf(Host.app()).clearNextStartedActivities();
        return home;
    }

    /** Registers a parent through the backend's endpoints, with one child who is not enrolled. */
    static String newParent() {
        String phone = Host.newPhone();
        Host.addChild(Host.register(phone, Host.PASSWORD), phone, "新宝宝", "1", "2023-03-01");
        return phone;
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
