/*
 * Tests the class circle screen against the backend: paging through pull gestures, likes through
 * each post's popup menu, and comments through the bottom input. The fields circle and list hold
 * the current screen and its post list. Both open and reopen go through shown, which sets those
 * fields and waits for the first page of three posts, so every helper must run after one of them.
 * Changes are checked in the backend through ClassLife.post, and reopening proves they persist.
 */
package com.ralratro.app.patriarch.classlife;

import static com.ralratro.app.patriarch.classlife.ClassLife.count;
import static com.ralratro.app.patriarch.classlife.ClassLife.post;
import static com.ralratro.app.patriarch.classlife.ClassLife.row;
import static com.ralratro.app.patriarch.classlife.ClassLife.text;
import static com.ralratro.app.patriarch.classlife.ClassLife.texts;
import static com.ralratro.app.patriarch.classlife.ClassLife.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.ClassCircleViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The class circle, its pages, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Replaced on each open or reopen, so the helpers always act on the latest screen.
     */
    private Activity circle;
    private View list;

    private void open() {
        shown(ClassLife.fromHome(R.id.ll_home_menu_class_circle));
    }

    /** Opens the circle again: its first page comes from what the backend now holds. */
    private void reopen() {
        // Starts a new circle screen from the current one, so the assertions see data reloaded
        // from the backend rather than the old screen's local change.
        ClassCircleViewActivity.open(circle);
        shown(ClassLife.start(Host.nextStarted(1000)));
    }

    private void shown(Activity screen) {
        circle = screen;
        assertEquals(ClassCircleViewActivity.class, circle.getClass());
        list = circle.findViewById(R.id.rv_class_circle);
        // The first page holds three posts, and each test builds on that count.
        until(() -> count(list) == 3);
    }

    /** A finger's pull on the circle: down at its top to refresh, up at its end to load more. */
    private void pull(boolean down) {
        // Before the gesture the content is scrolled to its top for a refresh, or to its end for
        // loading more.
        View refresh = circle.findViewById(R.id.srl_class_circle_refresh);
        View content = circle.findViewById(R.id.sv_class_circle_container);
        content.scrollTo(0, down ? 0 : Integer.MAX_VALUE);
        float y = refresh.getHeight() / 2f;
        // The pull spans 150 dp, downward for a refresh and upward for loading more. At density
        // 1.0 and y = 400, the finger goes down at 400, moves to 430, then to 550, and lifts at
        // 550 (mirrored upward for loading more).
        float step = (down ? 1 : -1) * 150 * refresh.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        float[] ys = {y, y + step / 5, y + step, y + step};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are spaced 50 ms apart at the layout's horizontal centre and share one down
            // time, so they form a single gesture.
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], refresh.getWidth() / 2f, ys[i], 0));
        }
    }

    /** Taps the post's like-and-comment button and answers its menu with the like or comment item. */
    private String menu(int position, int item) {
        // The label is read before the item is clicked, because the click dismisses the menu. The
        // label shows like, or cancel once the account has liked the post.
        row(list, position).findViewById(R.id.iv_adapter_class_circle_fabulous).performClick();
        PopupWindow menu = shadowOf(Host.app()).getLatestPopupWindow();
        String label = text(menu.getContentView(), R.id.tv_dialog_fabulous);
        menu.getContentView().findViewById(item).performClick();
        assertFalse(menu.isShowing());
        return label;
    }

    @Test
    public void theCircleShowsPostsLoadsMoreAndRefreshes() {
        open();
        assertTrue(texts(row(list, 0)).startsWith("李老师\n今天我们一起种下了向日葵的种子。\n班级动态\n2026-12-12 16:20\n张爸爸,陈妈妈\n"));
        assertTrue(texts(row(list, 0)).contains("李老师 回复 王妈妈：小明今天特别认真。"));
        assertEquals("周五下午举行新年联欢会，欢迎家长参加。", text(row(list, 2), R.id.tv_adapter_class_circle_content));
        // Loading more appends the next page of two posts (3 to 5), and a refresh goes back to the
        // first page of three.
        pull(false);
        until(() -> count(list) == 5);
        assertEquals("欢迎新同学加入向日葵班！", text(row(list, 4), R.id.tv_adapter_class_circle_content));
        pull(true);
        until(() -> count(list) == 3);
        assertEquals("今天我们一起种下了向日葵的种子。", text(row(list, 0), R.id.tv_adapter_class_circle_content));
    }

    /**
     * After the last page, one more pull only shows a toast. The next pull neither loads nor
     * toasts, until a refresh resets paging and loading more works again.
     */
    @Test
    public void theLastPageSaysSoAndStopsLoadingUntilARefresh() {
        open();
        pull(false);
        until(() -> count(list) == 5);
        pull(false);
        until(() -> ShadowToast.showedToast("已经是最后一页了"));
        // Clears the recorded toasts, so the null check below sees only toasts shown after this
        // point.
        ShadowToast.reset();
        pull(false);
        // long enough for the content's fling (this pull scrolls it) to end
        Host.idle(4000);
        assertEquals(5, count(list));
        assertNull(ShadowToast.getTextOfLatestToast());
        pull(true);
        until(() -> count(list) == 3);
        pull(false);
        until(() -> count(list) == 5);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        open();
        // The endpoint fails only while the runnable runs, so the list stays at three. A later
        // pull must request the same page again rather than treating it as done.
        Host.failing("/api/circle/index", () -> {
            pull(false);
            Host.idle(1000);
        });
        assertEquals(3, count(list));
        // long enough for the content's fling to end
        Host.idle(4000);
        pull(false);
        until(() -> count(list) == 5);
        assertEquals("欢迎新同学加入向日葵班！", text(row(list, 4), R.id.tv_adapter_class_circle_content));
    }

    @Test
    public void likeThenUnlike() {
        open();
        assertEquals("赞", menu(0, R.id.ll_dialog_fabulous_evaluation_fabulous));
        until(() -> text(row(list, 0), R.id.tv_adapter_class_circle_fabluous).equals("张爸爸,陈妈妈,王妈妈"));
        // Post 1 in the backend (shown in row 0) must now list the account's phone among its
        // likes.
        assertTrue(post(1).getAsJsonArray("likes").toString().contains(Host.PHONE));
        reopen();
        assertEquals("张爸爸,陈妈妈,王妈妈", text(row(list, 0), R.id.tv_adapter_class_circle_fabluous));

        assertEquals("取消", menu(0, R.id.ll_dialog_fabulous_evaluation_fabulous));
        until(() -> text(row(list, 0), R.id.tv_adapter_class_circle_fabluous).equals("张爸爸,陈妈妈"));
        assertFalse(post(1).getAsJsonArray("likes").toString().contains(Host.PHONE));

        // the parent's like first in the list goes as well
        synchronized (Host.BACKEND) {
            JsonObject mine = new JsonObject();
            mine.addProperty("phone", Host.PHONE);
            mine.addProperty("name", "王妈妈");
            JsonArray likes = new JsonArray();
            likes.add(mine);
            likes.addAll(post(1).getAsJsonArray("likes"));
            post(1).add("likes", likes);
        }
        reopen();
        assertEquals("王妈妈,张爸爸,陈妈妈", text(row(list, 0), R.id.tv_adapter_class_circle_fabluous));
        // Unliking must remove the parent's entry even when it is not last.
        assertEquals("取消", menu(0, R.id.ll_dialog_fabulous_evaluation_fabulous));
        until(() -> text(row(list, 0), R.id.tv_adapter_class_circle_fabluous).equals("张爸爸,陈妈妈"));
    }

    @Test
    public void aCommentIsCheckedSentAndKept() {
        open();
        View input = circle.findViewById(R.id.ll_class_circle_comment);
        EditText box = circle.findViewById(R.id.et_class_circle_comment);
        // The comment count is taken before sending, to prove that exactly one comment is added.
        int comments = post(2).getAsJsonArray("comments").size();
        // The comment item on row 1 opens the input. The label still reads like, since the account
        // has not liked that post.
        assertEquals("赞", menu(1, R.id.ll_dialog_fabulous_evaluation));
        assertEquals(View.VISIBLE, input.getVisibility());
        // Text made only of spaces is rejected with a toast, and the input stays open.
        box.setText("   ");
        circle.findViewById(R.id.tv_class_circle_comment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, input.getVisibility());

        box.setText("跑完两圈真棒！");
        circle.findViewById(R.id.tv_class_circle_comment_send).performClick();
        // A valid comment hides the input. Then the row shows the comment, and the backend holds
        // one more comment.
        assertEquals(View.GONE, input.getVisibility());
        until(() -> texts(row(list, 1)).contains("王妈妈：跑完两圈真棒！"));
        assertEquals(comments + 1, post(2).getAsJsonArray("comments").size());
        reopen();
        assertTrue(texts(row(list, 1)).contains("王妈妈：跑完两圈真棒！"));
    }
}
