package com.ralratro.app.patriarch.messages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.GroupInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.message.fragment.MessageFragment;
import com.ralratro.app.patriarch.utils.JMessageUtils;
import com.ralratro.app.server.Backend;

/** Shared steps of the message tests: the seeded parent, the message tab, order chat groups. */
final class Messages {

    private Messages() {
    }

    static Backend.Parent seededParent() {
        return Host.parent(Host.PHONE);
    }

    /** Logs the seeded parent in (HomeActivity), with all of the child's notices unread again. */
    static Activity login() {
        synchronized (Host.BACKEND) {
            seededParent().state.remove("messagesRead");
        }
        return Host.login(Host.PHONE, Host.PASSWORD);
    }

    /**
     * The next screen the app starts, passing over the permission request that HomeActivity makes
     * (Android's own screen, started some time after Home).
     */
    static Intent started() {
        for (int i = 0; i < 3; i++) {
            Intent next = Host.nextStarted(1000);
            if (next == null || next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Registers a new parent (no child yet) through the backend's own endpoints; answers the phone. */
    static String newParent() {
        String phone = Host.newPhone();
        Host.register(phone, Host.PASSWORD);
        return phone;
    }

    /** Taps the Message item of the home navigation and answers the tab's view. */
    static View messageTab(Activity home) {
        ((ViewGroup) home.findViewById(R.id.nb_home_navigation)).getChildAt(1).performClick();
        Host.idle(1500);
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no message tab");
    }

    /**
     * A new order of the seeded parent in the backend with the given use_status, and its chat group
     * made as the order screens make it (JMessageUtils.createGroup, status 3 in service), where the
     * doctor has written the text. Answers the group id.
     */
    static long orderGroup(int useStatus, String doctorText) {
        int orderId = Host.BACKEND.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("orderid", orderId);
        order.addProperty("use_status", useStatus);
        order.addProperty("parentId", seededParent().id);
        synchronized (Host.BACKEND) {
            Host.BACKEND.orders.add(order);
        }
        long[] groupId = {0};
        JMessageUtils.createGroup("王小明的咨询问诊", orderId, 3, 1, "medical_" + orderId, "", 1,
                new JMessageUtils.OnCreateGroupResultListener() {
                    @Override
                    public void onSuccess(long id) {
                        groupId[0] = id;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        throw new AssertionError(msg);
                    }
                });
        Host.idle(200);
        JMessageClient.receiveTextMessage("medical_" + orderId, groupId[0], doctorText);
        Host.idle(200);
        return groupId[0];
    }

    /** The order status that the group's description holds. */
    static int groupStatus(long groupId) {
        GroupInfo group = (GroupInfo) JMessageClient.getGroupConversation(groupId).getTargetInfo();
        return new Gson().fromJson(group.getGroupDescription(), JsonObject.class).get("orderStatus").getAsInt();
    }

    /** The row of the chat list whose latest message is the text. */
    static View chatRow(View tab, String text) {
        RecyclerView list = tab.findViewById(R.id.rv_message_chat_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.tv_adapter_chat_list_msg)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no chat row with " + text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
