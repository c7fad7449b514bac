/*
 * Tests the system, activity and comment notice screens against the backend. Each test opens a
 * screen from a logged-in parent, and next() starts the screen's Intent and idles; read() copies
 * the ids the backend marked read, so a test can check which notices opening that screen marked.
 * The last test covers the no-data view for a parent with no child, and the no-network view with a
 * retry that reloads once the network is back.
 */
package com.ralratro.app.patriarch.messages;

import static com.ralratro.app.patriarch.messages.Messages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.message.activity.ActivityMessageActivity;
import com.ralratro.app.patriarch.ui.message.activity.CommentMessageActivity;
import com.ralratro.app.patriarch.ui.message.activity.CommentMessageDetailsActivity;
import com.ralratro.app.patriarch.ui.message.activity.SystemMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System notices, activity notices, comment notices; the no-network and no-data tips. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Messages.started skips the permission request Intent, so the Intent started here is the
     * notice screen's own.
     */
    private static Activity next() {
        Activity screen = Host.start(Messages.started());
        Host.idle(800);
        return screen;
    }

    /** The ids of the notices the backend has marked read for the seeded parent. */
    private static JsonArray read() {
        synchronized (Host.BACKEND) {
            // A deep copy is returned so the asserts read a snapshot taken under the lock and not
            // the backend's live array.
            return Messages.seededParent().state.getAsJsonArray("messagesRead").deepCopy();
        }
    }

    @Test
    public void systemNoticesShowNewestFirstAndAreMarkedRead() {
        SystemMessageActivity.open(Messages.login());
        String screen = Host.screen(next());
        assertTrue(screen.contains("系统通知\n"));
        // Newest first is checked by position in the screen text: the maintenance notice must come
        // before the privacy notice.
        assertTrue(screen.indexOf("系统维护通知") < screen.indexOf("隐私政策更新"));
        assertTrue(screen.contains("2026-12-18 10:00\n  系统维护通知\n  12月20日凌晨零点至两点系统维护，期间暂停服务。"));
        assertTrue(read().contains(new JsonPrimitive(1)) && read().contains(new JsonPrimitive(2)));
        // Id 11 must stay unread, so opening the system notices marks only some ids and not every
        // notice of the parent.
        assertFalse(read().contains(new JsonPrimitive(11)));
    }

    @Test
    public void activityNoticesShowAndAreMarkedRead() {
        ActivityMessageActivity.open(Messages.login());
        Activity activities = next();
        String screen = Host.screen(activities);
        assertTrue(screen.contains("活动通知\n"));
        assertTrue(screen.indexOf("亲子运动会报名") < screen.indexOf("元旦联欢会"));
        // Three activity notices, matching the activity count of 3 that the message tab shows.
        assertEquals(3, ((RecyclerView) activities.findViewById(R.id.rv_system_notice_container)).getAdapter().getItemCount());
        assertTrue(read().contains(new JsonPrimitive(13)));
        // The activity screen must not mark system notice 1 read.
        assertFalse(read().contains(new JsonPrimitive(1)));
    }

    @Test
    public void commentNoticesShowTheReplyAndOpenTheTopic() {
        CommentMessageActivity.open(Messages.login());
        Activity comments = next();
        String screen = Host.screen(comments);
        assertTrue(screen.contains("李老师\n  小明今天特别认真。\n  孩子回家一直在说种子的事！"));
        assertTrue(read().contains(new JsonPrimitive(21)));

        ((RecyclerView) comments.findViewById(R.id.rv_comment_notice_container)).getChildAt(0).performClick();
        // The first comment notice opens the details of topic 1, the topic CommentDetailsTest
        // uses.
        Intent details = Messages.started();
        assertEquals(CommentMessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("topicId", 0));
        Activity topic = Host.start(details);
        Host.idle(800);
        assertTrue(Host.screen(topic).contains("\n  详情"));
    }

    @Test
    public void noNoticesShowNoDataAndNoNetworkShowsARetry() throws Exception {
        // A parent with no child has no notices.
        CommentMessageActivity.open(Host.login(Messages.newParent(), Host.PASSWORD));
        Activity empty = next();
        assertTrue(Host.screen(empty).contains(Host.app().getString(R.string.msg_no_data)));
        // Child 2 of the empty view is the retry button: hidden for no data here, shown for no
        // network below.
        assertEquals(View.GONE, ((ViewGroup) empty.findViewById(R.id.etv_comment_notice_empty)).getChildAt(2).getVisibility());
        assertFalse(shown(empty.getWindow().getDecorView(), R.id.rv_comment_notice_container));

        Activity home = Messages.login();
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before being cleared, so it can be put back before the retry
        // is pressed.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SystemMessageActivity.open(home);
        Activity offline = next();
        assertTrue(Host.screen(offline).contains(Host.app().getString(R.string.msg_no_network)));
        assertFalse(shown(offline.getWindow().getDecorView(), R.id.rv_system_notice_container));
        View retry = ((ViewGroup) offline.findViewById(R.id.etv_system_notice_empty)).getChildAt(2);
        assertEquals(View.VISIBLE, retry.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, the retry must load the notices, hide the empty view and show
        // the list's content.
        retry.performClick();
        Host.idle(800);
        assertFalse(shown(offline.getWindow().getDecorView(), R.id.etv_system_notice_empty));
        assertTrue(Host.screen(offline).contains("系统维护通知"));
    }
}
