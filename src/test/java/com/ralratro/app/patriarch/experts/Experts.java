package com.ralratro.app.patriarch.experts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;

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

    /** Runs the main looper until the list's rows show the texts in the view with the id. */
    static void shows(List<String> texts, ViewGroup list, int id) {
        Host.waitFor(() -> texts.equals(column(list, id)));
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
        String phone = Host.newPhone();
        Host.addChild(Host.register(phone, "654321"), phone, "小红", "2", "2022-03-01");
        Activity home = Host.login(phone, "654321");
        int child = Host.parent(phone).children.get(0).get("id").getAsInt();
        Host.waitFor(() -> Constants.STUID == child);
        assertEquals(child, Constants.STUID);
        return home;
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
}
