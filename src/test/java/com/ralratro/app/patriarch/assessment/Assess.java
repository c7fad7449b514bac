package com.ralratro.app.patriarch.assessment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;

/** Shared steps of the assessment tests. */
final class Assess {

    static final String PASSWORD = "abc123";

    private Assess() {
    }

    /**
     * Registers a new parent with a child born 2021-03-01 through the backend's endpoints and
     * answers the phone.
     */
    static String newParent() {
        String phone = Host.newPhone();
        Host.addChild(Host.register(phone, PASSWORD), phone, "李小禾", "2", "2021-03-01");
        return phone;
    }

    /** The summaries the backend keeps for the parent. */
    static JsonArray summaries(String phone) {
        return Host.parent(phone).state.getAsJsonArray("summaries");
    }

    /** Picks the answer at the position on the milestone questionnaire. */
    static void answer(Activity questionnaire, int position) {
        item(questionnaire, R.id.rv_milestone_answer_answer, position).performClick();
        Host.idle(200);
    }

    /** Clicks the view (as the title bar's previous and next) and lets the screen follow. */
    static void step(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Host.idle(200);
    }

    static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static ShadowWebView web(Activity activity, int id) {
        return shadowOf((android.webkit.WebView) ((WebView) activity.findViewById(id)).getView());
    }

    /** A finger's tap (down and up), for views that read gestures rather than clicks. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle(300);
    }

    /** The views of the given type under the root, in layout order. */
    static <T extends View> void find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }

    /** A screen's own member that the test can't reach through its views (the tracker dialog). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
