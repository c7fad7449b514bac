package com.ralratro.app.patriarch.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.server.Backend;
import com.ralratro.app.server.MineApi;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;

/** Shared steps of the mine tab tests: a fresh parent, rows, dialogs, a picked image. */
final class Mine {

    static final String PASSWORD = "abc123";

    private Mine() {
    }

    /**
     * Registers a parent with a child through the backend's endpoints, gives the child the seeded
     * orders (one or more in each status) and logs in through the app: answers HomeActivity.
     */
    static Activity newParent() {
        String phone = Host.newPhone();
        String token = Host.register(phone, PASSWORD);
        Host.addChild(token, phone, "李小红", "2", "2022-03-01");
        Host.post(token, "api/ucenter/setname", "nickname", "周爸爸");
        Backend.Parent parent = Host.parent(phone);
        MineApi.seedOrders(Host.BACKEND, parent, parent.children.get(0).get("id").getAsInt());
        return Host.login(phone, PASSWORD);
    }

    /** The logged-in parent as the backend keeps it. */
    static Backend.Parent parent() {
        return Host.parent(SpUtils.getInstance().getString("PHONE", ""));
    }

    /** The logged-in parent's orders in the given status. */
    static List<JsonObject> orders(int status) {
        return Host.BACKEND.orders.stream().filter(o -> o.get("parentId").getAsInt() == parent().id
                && o.get("use_status").getAsInt() == status).collect(Collectors.toList());
    }

    /** Starts the screen that the app started last (after running the looper for it). */
    static <T extends Activity> T next() {
        Intent intent = Host.nextStarted(5000);
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return Host.start(intent);
    }

    /** The visible texts under the view, joined by "|". */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                text += text.isEmpty() || child.isEmpty() ? child : "|" + child;
            }
        }
        return text;
    }

    /** The view of a list's row, laid out (lists of orders to pay redraw each millisecond: idle little). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Host.idle(300);
    }

    /** Answers the screen's last request for a picture with a PNG file, as the system picker does. */
    static void pickImage(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
