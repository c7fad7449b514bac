/*
 * Sends a JPush custom message broadcast to the app's package and checks that the receiver moves
 * the order group's stored status from 3 to 4. After that the message tab marks the chat row
 * finished, and ChatActivity shows the finished banner, hides the input menu and still shows the
 * history.
 */
package com.ralratro.app.patriarch.messages;

import static com.ralratro.app.patriarch.messages.Messages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push receiver: an order-finished push closes the order's chat. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void anOrderFinishedPushClosesTheGroupsChat() {
        Activity home = Messages.login();
        long groupId = Messages.orderGroup(3, "本次咨询到此结束，祝孩子健康。");
        Host.idle(300);
        assertEquals(3, Messages.groupStatus(groupId));
        // The consultation ends at the backend (4, waiting for guidance feedback); only the push
        // tells the group (its id is past the 32-bit range).
        synchronized (Host.BACKEND) {
            // The last order in the backend is the one orderGroup has just added.
            Host.BACKEND.orders.get(Host.BACKEND.orders.size() - 1).addProperty("use_status", 4);
        }
        Host.app().sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE)
                .setPackage(Host.app().getPackageName())
                .putExtra(JPushInterface.EXTRA_KIND, JPushInterface.KIND_NOTIFICATION_ARRIVED)
                .putExtra(JPushInterface.EXTRA_CONTENT, "您的咨询订单已完成")
                .putExtra(JPushInterface.EXTRA_EXTRAS, "{\"push_type\":4,\"groupId\":" + groupId + "}"));
        Host.idle(300);
        // The group's description now holds status 4, set by the push alone.
        assertEquals(4, Messages.groupStatus(groupId));

        View row = Messages.chatRow(Messages.messageTab(home), "本次咨询到此结束，祝孩子健康。");
        assertTrue(shown(row, R.id.iv_adapter_chat_list_already_finish));
        row.performClick();
        Activity chat = Host.start(Messages.started());
        Host.idle(300);
        View screen = chat.getWindow().getDecorView();
        assertTrue(shown(screen, R.id.tv_chat_already_finish));
        // A finished chat hides the input menu, so no message can be sent.
        assertFalse(shown(screen, R.id.ll_chat_input_menu));
        assertTrue(Host.screen(chat).contains("本次咨询到此结束，祝孩子健康。"));
    }
}
