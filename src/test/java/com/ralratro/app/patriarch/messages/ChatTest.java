/*
 * Tests ChatActivity against JMessageClient conversations: an order group made by
 * Messages.orderGroup, sending text through the input menu, sending a picked image, and a single
 * chat with a teacher. Each sent item is checked twice, on screen and as the conversation's latest
 * message. The second test checks that incoming messages are kept to the open group, that a
 * cancelled picker and a device without a camera leave no dialog up, and that a group id the
 * server does not know opens without crashes.
 */
package com.ralratro.app.patriarch.messages;

import static com.ralratro.app.patriarch.messages.Messages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ChatBean;
import com.ralratro.app.patriarch.ui.adapter.ChatAdapter;
import com.ralratro.app.patriarch.ui.message.activity.ChatActivity;
import com.ralratro.app.patriarch.keys.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Chat in an order's group and with a teacher: history, sending text and an image. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Sets the input text and presses send; the idle gives the send time to finish before callers
     * read the screen or the conversation.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input_menu_content)).setText(text);
        chat.findViewById(R.id.tv_chat_input_menu_send).performClick();
        Host.idle(300);
    }

    @Test
    public void chatsInAnOrderGroupAndWithATeacher() throws Exception {
        Activity home = Messages.login();
        // Status 3 keeps the order in service, so the finished banner must stay hidden and the
        // input stays usable.
        long groupId = Messages.orderGroup(3, "请问孩子几岁了？");
        ChatActivity.open(home, groupId, 3);
        ChatActivity chat = Host.start(Messages.started());
        Host.idle(500);
        // The trailing newline ties the match to the end of the title text, so a longer title
        // would not pass.
        assertTrue(Host.screen(chat).contains("王小明的咨询问诊\n"));
        assertTrue(Host.screen(chat).contains("请问孩子几岁了？"));
        assertFalse(shown(chat.getWindow().getDecorView(), R.id.tv_chat_already_finish));

        send(chat, "三岁半了");
        assertTrue(Host.screen(chat).contains("三岁半了"));
        // The text is read back from the group conversation itself, proving the message went
        // through the SDK and not only into the list.
        Message sent = JMessageClient.getGroupConversation(groupId).getLatestMessage();
        assertEquals("三岁半了", ((TextContent) sent.getContent()).getText());

        // An image from the picker: the chat shows it and the group holds it.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.iv_chat_input_menu_more).performClick();
        chat.findViewById(R.id.ll_chat_input_menu_picture).performClick();
        // The picker's Intent is captured here, and receiveResult below hands the chosen file back
        // to the chat as a result for that same Intent.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(Host.app().getCacheDir(), "photo.png");
        // A real 40 by 30 PNG is written so the chat has a readable image file, which the
        // non-empty length check at the end relies on.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.idle(500);
        ChatAdapter bubbles = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat_list)).getAdapter();
        // The adapter's last item is the newest bubble, and its image path must equal the local
        // thumbnail path of the image message in the group.
        ChatBean last = bubbles.getItem(bubbles.getItemCount() - 1);
        ImageContent image = (ImageContent) JMessageClient.getGroupConversation(groupId).getLatestMessage().getContent();
        assertEquals(image.getLocalThumbnailPath(), last.getContentImg());
        assertTrue(new File(last.getContentImg()).length() > 0);

        // A teacher's message opens a single chat with its history.
        JMessageClient.receiveTextMessage("teacher_li", 0, "今天孩子午睡很好。");
        ChatActivity.open(home, "teacher_li", "李老师");
        ChatActivity single = Host.start(Messages.started());
        Host.idle(300);
        assertTrue(Host.screen(single).contains("李老师\n"));
        assertTrue(Host.screen(single).contains("今天孩子午睡很好。"));
        send(single, "谢谢老师");
        assertTrue(Host.screen(single).contains("谢谢老师"));
        // The single conversation is looked up by the teacher's user name together with
        // Constants.TEACHER_KEY.
        Message reply = JMessageClient.getSingleConversation("teacher_li", Constants.TEACHER_KEY).getLatestMessage();
        assertEquals("谢谢老师", ((TextContent) reply.getContent()).getText());
    }

    @Test
    public void aChatShowsOnlyItsOwnMessagesAndNeverLeavesTheLoadingDialogUp() {
        Activity home = Messages.login();
        long groupId = Messages.orderGroup(3, "请问孩子几岁了？");
        // A second group with the same status gives a message that must not reach the first
        // group's chat.
        long other = Messages.orderGroup(3, "另一次咨询的问题");
        ChatActivity.open(home, groupId, 3);
        ChatActivity chat = Host.start(Messages.started());
        Host.idle(500);
        // Of the three messages only the one sent to groupId belongs to this chat; the next three
        // asserts check that it alone is on screen.
        JMessageClient.receiveTextMessage("teacher_li", 0, "今天孩子午睡很好。");
        JMessageClient.receiveTextMessage("helper_1", other, "另一个群的回复");
        JMessageClient.receiveTextMessage("helper_1", groupId, "本群的回复");
        Host.idle(300);
        assertTrue(Host.screen(chat).contains("本群的回复"));
        assertFalse(Host.screen(chat).contains("今天孩子午睡很好。"));
        assertFalse(Host.screen(chat).contains("另一个群的回复"));

        // the picker given up, and the camera on a device without one
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.iv_chat_input_menu_more).performClick();
        chat.findViewById(R.id.ll_chat_input_menu_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // A cancelled result carries no data, and afterwards the latest dialog, such as a loading
        // dialog, must not be left showing.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        chat.findViewById(R.id.ll_chat_input_menu_shoot).performClick();
        // The toast text is what the chat shows when the shoot entry finds no camera.
        assertEquals("此设备无相机无法拍照", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a group the server does not know: the chat opens without its title
        assertEquals(List.of(), Host.crashes(() -> {
            // No group has been created with id 999, so the chat has no group info to take its
            // title from.
            ChatActivity.open(home, 999L, 3);
            Host.start(Messages.started());
            Host.idle(300);
        }));
    }
}
