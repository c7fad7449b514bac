package com.ralratro.app.patriarch.classlife;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.server.ClassLifeApi;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the class life tests. */
public final class ClassLife {

    private ClassLife() {
    }

    /** Logs in as the seeded parent, whose child is in a class; runs until home has chosen the child. */
    static Activity login() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        until(() -> Constants.STUID == 101 && Constants.SCHOOLTYPE == 1);
        return home;
    }

    /** Logs in and taps the home menu item, as a parent opens a class screen. */
    static <T extends Activity> T fromHome(int menuId) {
        login().findViewById(menuId).performClick();
        return start(Host.nextStarted(3000));
    }

    /** Starts the screen and runs the main looper a while. */
    static <T extends Activity> T start(Intent intent) {
        T screen = Host.start(intent);
        Host.idle(300);
        return screen;
    }

    /** Runs the main looper until the condition holds (replies come from the backend's threads). */
    static void until(BooleanSupplier condition) {
        assertTrue(Host.waitFor(condition));
    }

    /** A finger's tap on the view's middle. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Host.idle(500);
    }

    static View row(View list, int position) {
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The texts the view and its visible children show, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Tells Robolectric's MediaPlayer how long the media at the URL plays and how long it takes to prepare. */
    static void media(String url, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 200));
    }

    static JsonObject video(int id) {
        return find(ClassLifeApi.videos(Host.BACKEND), id);
    }

    public static JsonObject post(int id) {
        return find(ClassLifeApi.posts(Host.BACKEND), id);
    }

    private static JsonObject find(List<JsonObject> list, int id) {
        return list.stream().filter(o -> o.get("id").getAsInt() == id).findFirst().get();
    }
}
