/*
 * Checks the message tab of HomeActivity: the unread counts of system, activity and comment
 * notices, the chat row of a new order group, and that the order status stored in the group is
 * brought up to the backend's value once the tab is shown. It then follows each entry to the
 * screen it starts, and checks that reading the system notices hides the tab's system count.
 */
package com.ralratro.app.patriarch.messages;

import static com.ralratro.app.patriarch.messages.Messages.shown;
import static com.ralratro.app.patriarch.messages.Messages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.message.activity.ActivityMessageActivity;
import com.ralratro.app.patriarch.ui.message.activity.ChatActivity;
import com.ralratro.app.patriarch.ui.message.activity.CommentMessageActivity;
import com.ralratro.app.patriarch.ui.message.activity.SystemMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message tab: unread notice counts, its entries, the chat list and the order status sync. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Test
    public void showsCountsAndChatsSyncsOrderStatusAndOpensEntries() {
        Activity home = Messages.login();
        // The backend already has the order done (5); its group still says in service (3).
        long groupId = Messages.orderGroup(5, "评估报告已发给您，请查收。");
        View tab = Messages.messageTab(home);

        // Messages.login clears the read ids first, so these counts are all of the seeded notices
        // of each kind.
        assertEquals("2", text(tab, R.id.tv_message_system_num));
        assertEquals("3", text(tab, R.id.tv_message_activity_num));
        assertEquals("1", text(tab, R.id.tv_message_comment_num));
        View row = Messages.chatRow(tab, "评估报告已发给您，请查收。");
        assertEquals("王小明的咨询问诊", text(row, R.id.tv_adapter_chat_list_name));
        // The doctor's message made by orderGroup is the one unread message of the group.
        assertEquals("1", text(row, R.id.tv_adapter_chat_list_unread_num));
        // The group was created with status 3, so reading 5 here shows that the tab copied the
        // backend's status into the group.
        assertEquals(5, Messages.groupStatus(groupId));

        row.performClick();
        Intent chat = Messages.started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(groupId, chat.getLongExtra("groupId", 0));
        // The chat is started with the synced status 5, not the 3 the group was created with.
        assertEquals(5, chat.getIntExtra("orderStatus", 0));

        tab.findViewById(R.id.ll_message_system).performClick();
        Intent system = Messages.started();
        assertEquals(SystemMessageActivity.class.getName(), system.getComponent().getClassName());
        Host.start(system);
        // Reading the system notices marks them read: the tab's count falls.
        assertTrue(Host.waitFor(() -> !shown(tab, R.id.tv_message_system_num)));
        // Reading the system notices leaves the activity count at its earlier value of 3.
        assertEquals("3", text(tab, R.id.tv_message_activity_num));

        tab.findViewById(R.id.ll_message_activity).performClick();
        // The activity and comment entries are checked only by the class their Intent names; those
        // screens are not started.
        assertEquals(ActivityMessageActivity.class.getName(), Messages.started().getComponent().getClassName());
        tab.findViewById(R.id.ll_message_comment).performClick();
        assertEquals(CommentMessageActivity.class.getName(), Messages.started().getComponent().getClassName());
    }
}
