/*
 * Exercises the order screens of a fresh parent whose seeded orders cover many statuses: the
 * tabbed lists, each status's buttons, order details, the pay screen and its countdown, rating,
 * and the chat group made for an order. Tests open OrderActivity on a tab through orders. They
 * pick a tab's list through list, which waits until that tab's fragment view exists and its list
 * has rows, and press row buttons through click. Some tests first change a seeded order on the
 * shared backend, such as its start_time, to steer countdowns and timeouts.
 */
package com.ralratro.app.patriarch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.ui.message.activity.ChatActivity;
import com.ralratro.app.patriarch.ui.mine.activity.MyOrderDetailsActivity;
import com.ralratro.app.patriarch.ui.mine.activity.OrderActivity;
import com.ralratro.app.patriarch.ui.mine.activity.OrderCommentActivity;
import com.ralratro.app.patriarch.ui.mine.activity.PayOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;

/** The order lists, details, paying, rating and the order's chat group. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * These are the four row buttons, in the order eachStatusShowsItsButtons appends the visible
     * ones: cancel, pay, communicate, comment.
     */
    private static final int[] BUTTONS = {R.id.tv_adapter_my_order_list_cancel_order, R.id.tv_adapter_my_order_list_pay,
            R.id.tv_adapter_my_order_list_communicate, R.id.tv_adapter_my_order_list_comment};

    /** A fresh parent's orders on the tab (0 all, 1 to pay, 2 waiting for or in service, 3 to rate). */
    private static RecyclerView orders(int tab) {
        // Each call registers a new parent, so each test gets its own seeded orders.
        return orders(Mine.newParent(), tab);
    }

    private static RecyclerView orders(Activity home, int tab) {
        OrderActivity.open(home, tab);
        return list(Mine.next(), tab);
    }

    private static RecyclerView list(OrderActivity screen, int tab) {
        ((ViewPager) screen.findViewById(R.id.vp_my_order)).setCurrentItem(tab, false);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp_my_order)).getAdapter();
        // The wait needs both the fragment's view and a non-empty list, so a tab with no rows
        // never satisfies it.
        Host.waitFor(() -> tabs.getItem(tab).getView() != null
                && ((RecyclerView) tabs.getItem(tab).getView().findViewById(R.id.rv_my_order)).getAdapter().getItemCount() > 0);
        return tabs.getItem(tab).getView().findViewById(R.id.rv_my_order);
    }

    private static void click(RecyclerView list, int position, int button) {
        Mine.row(list, position).findViewById(button).performClick();
        // Half a second of idling lets the button's dialog, request or next screen appear before
        // the caller goes on.
        Host.idle(500);
    }

    @Test
    public void tabsFilterByStatusAndAPendingOrderIsCancelled() {
        RecyclerView pending = orders(1);
        assertEquals(1, pending.getAdapter().getItemCount());
        click(pending, 0, R.id.tv_adapter_my_order_list_cancel_order);
        Mine.clickInDialog(R.id.tv_dialog_tip_confirm);
        // After the confirm, the pending list has to empty itself as the cancelled order leaves
        // tab 1.
        Host.waitFor(() -> pending.getAdapter().getItemCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pending.getAdapter().getItemCount());
        // The backend now counts two use_status 2 orders, the cancelled one among them.
        assertEquals(2, Mine.orders(2).size());
        OrderActivity screen = (OrderActivity) pending.getContext();
        // The tab totals follow the rows listed in eachStatusShowsItsButtons. Tab 0 has 11, still
        // including the cancelled order. Tab 2 has 5: two waiting for service plus three in
        // service. Tab 3 has 1.
        assertEquals(11, list(screen, 0).getAdapter().getItemCount());
        assertEquals(5, list(screen, 2).getAdapter().getItemCount());
        assertEquals(1, list(screen, 3).getAdapter().getItemCount());
    }

    @Test
    public void eachStatusShowsItsButtons() {
        RecyclerView all = orders(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            View row = Mine.row(all, i);
            String shown = Mine.texts(row.findViewById(R.id.tv_adapter_my_order_list_status));
            for (int button : BUTTONS) {
                shown += row.findViewById(button).getVisibility() == View.VISIBLE ? " " + Mine.texts(row.findViewById(button)) : "";
            }
            rows.add(shown);
        }
        // Each entry is the status text followed by the visible buttons' texts, so the pending
        // first row shows both cancel and pay, while the closed, timed-out and rated rows show
        // none.
        assertEquals(List.of("等待支付 取消订单 去支付", "等待服务 去沟通", "等待服务 去沟通", "交易关闭", "服务中 再次沟通", "服务中 再次沟通",
                "服务中 再次沟通", "等待指导反馈", "交易成功 去评价", "订单超时", "已评价"), rows);
    }

    @Test
    public void orderDetailsShowAFinishedOrder() {
        // Tab 3 holds one order, the use_status 5 one that Mine.orders(5) returns below.
        Mine.row(orders(3), 0).performClick();
        MyOrderDetailsActivity details = Mine.next();
        // The order number is filled only after the details load, so its text is the signal to
        // start checking.
        Host.waitFor(() -> !Mine.texts(details.findViewById(R.id.tv_my_order_details_order_no)).isEmpty());
        JsonObject order = Mine.orders(5).get(0);
        assertEquals("交易完成", Mine.texts(details.findViewById(R.id.tv_my_order_details_order_status)));
        assertEquals("赵敏", Mine.texts(details.findViewById(R.id.tv_my_order_details_name)));
        assertEquals("订单编号：" + order.get("orderSn").getAsString(), Mine.texts(details.findViewById(R.id.tv_my_order_details_order_no)));
        assertEquals("支付方式：支付宝", Mine.texts(details.findViewById(R.id.tv_my_order_details_pay_type)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_my_order_details_comment).getVisibility());
        // A finished order shows the comment action but not the cancel-and-pay bar.
        assertEquals(View.GONE, details.findViewById(R.id.ll_my_order_details_cancel_order_pay).getVisibility());
    }

    @Test
    public void detailsReloadedAfterPaymentAreNotClosedByTheOldCountdown() {
        Activity home = Mine.newParent();
        // placed 29 minutes 55 seconds ago
        JsonObject order = Mine.orders(0).get(0);
        // start_time is in seconds. 1795 seconds back leaves 5 seconds before the 1800-second
        // limit, and end converts that limit to milliseconds.
        order.addProperty("start_time", System.currentTimeMillis() / 1000 - 1795);
        long end = (order.get("start_time").getAsLong() + 1800) * 1000;
        Mine.row(orders(home, 1), 0).performClick();
        MyOrderDetailsActivity details = Mine.next();
        Host.waitFor(() -> Mine.texts(details.findViewById(R.id.tv_my_order_details_order_status)).equals("等待支付"));
        // Both fields change inside one lock on the backend object, so backend code taking the
        // same lock never sees one changed without the other.
        synchronized (Host.BACKEND) {
            order.addProperty("use_status", 1);
            order.addProperty("status", "等待服务");
        }
        // The event makes the open details screen reload the now paid order.
        EventBus.getDefault().post(new RefreshOrderEvent());
        Host.waitFor(() -> Mine.texts(details.findViewById(R.id.tv_my_order_details_order_status)).equals("等待服务"));
        // Waiting until a second past the old deadline gives the countdown started for the pending
        // state time to fire; the status and the communicate button must still reflect the paid
        // order.
        Host.waitFor(() -> System.currentTimeMillis() > end + 1000);
        assertEquals("等待服务", Mine.texts(details.findViewById(R.id.tv_my_order_details_order_status)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_my_order_details_communicate).getVisibility());
    }

    @Test
    public void aPendingOrderCountsDownAndPaymentAnswersUnpaid() {
        RecyclerView pending = orders(1);
        click(pending, 0, R.id.tv_adapter_my_order_list_pay);
        PayOrderActivity pay = Mine.next();
        Host.idle(200);
        // The seeded pending order is priced 99, shown with two decimals.
        assertEquals("¥99.00", Mine.texts(pay.findViewById(R.id.tv_pay_order_price)));
        String left = Mine.texts(pay.findViewById(R.id.tv_pay_order_time));
        // The countdown must show 24 or 25 minutes and one or two digits of seconds left before
        // automatic cancellation.
        assertTrue(left, left.matches("2[45]:\\d{1,2}后自动取消"));
        pay.findViewById(R.id.ll_pay_order_pay_type_wx).performClick();
        pay.findViewById(R.id.tv_pay_order_pay).performClick();
        // With WeChat chosen and no WeChat app present, paying stops at a toast.
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.ll_pay_order_pay_type_zfb).performClick();
        pay.findViewById(R.id.tv_pay_order_pay).performClick();
        Host.idle(500);
        // After the Alipay attempt the screen stays open and the backend still holds one
        // use_status 0 order, so nothing counted as paid.
        assertFalse(pay.isFinishing());
        assertEquals(1, Mine.orders(0).size());
    }

    @Test
    public void aCountdownOutlivingItsTabsViewDoesNotCrashTheApp() {
        // A one-element array carries the list out of the lambda, whose captured locals must be
        // effectively final.
        RecyclerView[] again = new RecyclerView[1];
        // Host.crashes runs the block and returns the crashes seen, and the expected list is
        // empty. Switching from tab 0 to tab 3 and back lets tab 0's view be replaced while a
        // countdown from its rows may still run.
        assertEquals(List.of(), Host.crashes(() -> {
            OrderActivity screen = (OrderActivity) orders(0).getContext();
            list(screen, 3);
            again[0] = list(screen, 0);
            Host.idle(200);
        }));
        // After the round trip, tab 0 still lists all 11 orders, with the pending one first.
        assertEquals(11, again[0].getAdapter().getItemCount());
        assertEquals("等待支付", Mine.texts(Mine.row(again[0], 0).findViewById(R.id.tv_adapter_my_order_list_status)));
    }

    @Test
    public void anExpiredOrderTimesOutAndItsPayScreenCloses() {
        Activity home = Mine.newParent();
        // placed 30 minutes and a second ago
        JsonObject order = Mine.orders(0).get(0);
        // 1801 seconds back is one second past the 1800-second limit.
        long start = System.currentTimeMillis() / 1000 - 1801;
        order.addProperty("start_time", start);
        RecyclerView all = orders(home, 0);
        View row = Mine.row(all, 0);
        assertEquals("订单超时", Mine.texts(row.findViewById(R.id.tv_adapter_my_order_list_status)));
        assertEquals(View.GONE, row.findViewById(R.id.tv_adapter_my_order_list_pay).getVisibility());
        // By the time the list shows, the backend order has moved to use_status 8, and the row
        // shows the timeout with no pay button.
        assertEquals(8, order.get("use_status").getAsInt());

        // The pay screen is opened directly with the start in milliseconds (start * 1000) and the
        // current time, so it meets an already expired order and finishes at once.
        PayOrderActivity.open(home, start * 1000, System.currentTimeMillis(), 99, order.get("orderSn").getAsString());
        PayOrderActivity pay = Mine.next();
        assertEquals("订单已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFinishedOrderIsRated() {
        RecyclerView toRate = orders(3);
        click(toRate, 0, R.id.tv_adapter_my_order_list_comment);
        OrderCommentActivity comment = Mine.next();
        android.view.ViewGroup stars = comment.findViewById(R.id.rb_order_comment_score);
        // Child index 3 of the rating bar is the fourth star, which the backend stores as score 4.
        stars.getChildAt(3).performClick();
        ((android.widget.EditText) comment.findViewById(R.id.tv_order_comment_content)).setText("医生很耐心，建议很实用");
        comment.findViewById(R.id.tv_common_right).performClick();
        // The to-rate list emptying shows the submit finished; the rated order is then found under
        // use_status 9.
        Host.waitFor(() -> toRate.getAdapter().getItemCount() == 0);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
        assertEquals(0, toRate.getAdapter().getItemCount());
        JsonObject rated = Mine.orders(9).get(0).getAsJsonObject("comment");
        assertEquals(4, rated.get("score").getAsInt());
        assertEquals("医生很耐心，建议很实用", rated.get("content").getAsString());
    }

    @Test
    public void communicateMakesTheOrdersChatGroupOnce() {
        RecyclerView waiting = orders(2);
        // Mine.orders(1).get(0) is the order behind row 0 of tab 2; its groupId is checked after
        // each click.
        JsonObject order = Mine.orders(1).get(0);
        Mine.row(waiting, 0).findViewById(R.id.tv_adapter_my_order_list_communicate).performClick();
        // Waits until the backend records a nonzero groupId for the order.
        Host.waitFor(() -> order.get("groupId").getAsLong() != 0);
        Intent chat = Host.nextStarted(3000);
        long groupId = order.get("groupId").getAsLong();
        assertEquals(chat.toString(), ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(groupId, chat.getLongExtra("groupId", 0));
        // A one-element array takes the group out of the callback, and the looper idles below so
        // the callback runs before it is read.
        GroupInfo[] group = new GroupInfo[1];
        JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
            @Override
            public void gotResult(int code, String msg, GroupInfo info) {
                group[0] = info;
            }
        });
        Host.idle(100);
        assertEquals("李小红的咨询问诊", group[0].getGroupName());
        List<String> members = new ArrayList<>();
        group[0].members().forEach(m -> members.add(m.getUserName()));
        // Members are listed in order: the parent's IM user, then teacher_1 and helper_1.
        assertEquals(List.of(Mine.parent().imUser, "teacher_1", "helper_1"), members);
        Host.start(chat);

        // A second communicate click must reuse the group: the new intent and the backend carry
        // the same groupId.
        click(waiting, 0, R.id.tv_adapter_my_order_list_communicate);
        assertEquals(groupId, Host.nextStarted(3000).getLongExtra("groupId", 0));
        assertEquals(groupId, order.get("groupId").getAsLong());
    }
}
