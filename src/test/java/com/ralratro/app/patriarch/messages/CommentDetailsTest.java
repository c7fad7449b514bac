/*
 * Tests CommentMessageDetailsActivity on class circle topics held by Host.BACKEND. A topic is
 * opened and waited on until given text shows; likes and comments go through the popup opened by
 * the row's like icon, and the likes are read as one comma-joined string of names. The first test
 * likes, comments and then unlikes topic 1 across two openings; the second empties topics 2 and 4
 * and checks the first like, the first comment and an unlike that keeps another parent's like.
 */
package com.ralratro.app.patriarch.messages;

import static com.ralratro.app.patriarch.classlife.ClassLife.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.message.activity.CommentMessageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A comment's details (api/circle/index with the topic id, liked, comment). */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsTest {

    /**
     * Topic 1 is opened and the wait ends only once a reply comment is laid out, since " 回复 "
     * appears in reply lines.
     */
    private static Activity open(Activity from) {
        return open(from, 1, " 回复 ");
    }

    /** Opens the topic and waits for the text; the comments are a list in the topic's row, laid out a frame after it. */
    private static Activity open(Activity from, int topic, String text) {
        CommentMessageDetailsActivity.open(from, topic);
        Activity details = Host.start(Messages.started());
        Host.waitFor(() -> Host.screen(details).contains(text));
        return details;
    }

    /**
     * The like icon opens the popup; the item chosen here is either like, which undoes a like
     * already given, or comment, which brings up the screen's input.
     */
    private static void menu(Activity details, int item) {
        details.findViewById(R.id.iv_adapter_class_circle_fabulous).performClick();
        PopupWindow menu = shadowOf(Host.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        Host.idle(100);
    }

    /**
     * The label holds the likers' names joined by commas in the order the backend lists them.
     */
    private static String likes(Activity details) {
        return ((TextView) details.findViewById(R.id.tv_adapter_class_circle_fabluous)).getText().toString();
    }

    @Test
    public void theTopicShowsAndIsLikedAndCommentedThere() {
        Activity home = Messages.login();
        Activity details = open(home);
        String screen = Host.screen(details);
        assertTrue(screen.contains("今天我们一起种下了向日葵的种子。"));
        assertTrue(screen, screen.contains("李老师 回复 王妈妈：小明今天特别认真。"));
        assertEquals("张爸爸,陈妈妈", likes(details));

        // Liking appends the logged-in parent's name after the two seeded names, giving
        // "张爸爸,陈妈妈,王妈妈".
        menu(details, R.id.ll_dialog_fabulous_evaluation_fabulous);
        Host.waitFor(() -> likes(details).equals("张爸爸,陈妈妈,王妈妈"));
        assertEquals("张爸爸,陈妈妈,王妈妈", likes(details));
        menu(details, R.id.ll_dialog_fabulous_evaluation);
        ((EditText) details.findViewById(R.id.et_comment_message_details_comment)).setText("谢谢李老师！");
        details.findViewById(R.id.tv_comment_message_details_comment_send).performClick();
        Host.waitFor(() -> Host.screen(details).contains("王妈妈：谢谢李老师！"));
        assertTrue(Host.screen(details).contains("王妈妈：谢谢李老师！"));

        // A fresh details screen reads the backend again, so the like and comment must have been
        // saved there, and the same menu item now removes the like.
        Activity again = open(home);
        assertEquals("张爸爸,陈妈妈,王妈妈", likes(again));
        assertTrue(Host.screen(again).contains("王妈妈：谢谢李老师！"));
        menu(again, R.id.ll_dialog_fabulous_evaluation_fabulous);
        Host.waitFor(() -> likes(again).equals("张爸爸,陈妈妈"));
        assertEquals("张爸爸,陈妈妈", likes(again));
    }

    @Test
    public void theFirstLikeOrCommentOfATopicShowsAndAnUnlikeTakesTheParentsOwnName() {
        Activity home = Messages.login();
        // two topics as seeded, with no likes or comments (the class circle's tests add some)
        synchronized (Host.BACKEND) {
            for (int topic : new int[]{2, 4}) {
                // Empty arrays replace whatever likes and comments the topics hold, so the test
                // starts from none whatever ran before.
                post(topic).add("likes", new JsonArray());
                post(topic).add("comments", new JsonArray());
            }
        }
        Activity run = open(home, 2, "冬日晨跑");
        // With no likes or comments the evaluation section of the topic row is hidden.
        assertEquals(View.GONE, run.findViewById(R.id.ll_adapter_class_circle_evaluation).getVisibility());
        menu(run, R.id.ll_dialog_fabulous_evaluation_fabulous);
        // The first like makes the label read just the parent's own name.
        Host.waitFor(() -> likes(run).equals("王妈妈"));
        assertTrue(Host.screen(run).contains("王妈妈"));

        Activity lanterns = open(home, 4, "纸灯笼");
        menu(lanterns, R.id.ll_dialog_fabulous_evaluation);
        ((EditText) lanterns.findViewById(R.id.et_comment_message_details_comment)).setText("灯笼真好看");
        lanterns.findViewById(R.id.tv_comment_message_details_comment_send).performClick();
        Host.waitFor(() -> Host.screen(lanterns).contains("王妈妈：灯笼真好看"));
        assertTrue(Host.screen(lanterns).contains("王妈妈：灯笼真好看"));

        // another parent likes the run after this one: the unlike leaves theirs
        synchronized (Host.BACKEND) {
            JsonObject other = new JsonObject();
            other.addProperty("phone", "13900000002");
            other.addProperty("name", "张爸爸");
            // Another parent's like is appended after this parent's, so the list becomes "王妈妈,张爸爸"
            // and the reopened screen waits for exactly that.
            post(2).getAsJsonArray("likes").add(other);
        }
        Activity again = open(home, 2, "王妈妈,张爸爸");
        menu(again, R.id.ll_dialog_fabulous_evaluation_fabulous);
        // The unlike removes this parent's name from the front and leaves "张爸爸", so the name
        // removed is the parent's own and not the last one in the list.
        Host.waitFor(() -> likes(again).equals("张爸爸"));
        assertEquals("张爸爸", likes(again));
    }
}
