/*
 * Exercises an expert consult from the consult form through to the payment result page. The tests
 * that create orders log in as a fresh parent from Experts.newParent, so Experts.orders sees only
 * that child's orders in Host.BACKEND. The consult text must be filled through Experts.ask before
 * paying. Neither Alipay nor the WeChat path marks the order paid. The result page is checked in
 * both its failure and success forms, along with where its buttons lead.
 */
package com.ralratro.app.patriarch.experts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.WxPayBean;
import com.ralratro.app.patriarch.ui.home.activity.MedicalExpertActivity;
import com.ralratro.app.patriarch.ui.home.activity.OrderDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.PaySuccessActivity;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.mine.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The consult text, confirming the order and paying, the payment result; each way to pay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Test
    public void theConsultTextRefusesEmojiAndReturnsToTheOrder() {
        // No payment is made in this test, so the shared account is enough.
        OrderDetailsActivity.open(Host.login(Host.PHONE, Host.PASSWORD), 11, 99.0, 1, null, null, "张医生", 1, 0);
        Activity order = Host.start(Host.nextStarted(1000));
        order.findViewById(R.id.fl_order_details_add_consult_desc).performClick();
        Intent request = Host.nextStarted(1000);
        Activity form = Host.start(request);
        EditText question = form.findViewById(R.id.et_order_consult_desc_question);
        View submit = form.findViewById(R.id.tv_common_right);
        // The appended surrogate pair is the emoji of the test name; the whole entry is rejected
        // and the field ends empty, not just stripped of the emoji.
        question.setText("孩子说话晚\uD83D\uDE00");
        assertEquals("", question.getText().toString());
        assertEquals("暂不支持表情", ShadowToast.getTextOfLatestToast());
        question.setText("孩子说话晚怎么办");
        // Submit stays disabled until both the question and the description hold text.
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.et_order_consult_desc_describe_illness)).setText("两岁半，只会说单字");
        assertTrue(submit.isEnabled());
        // The counter is the question's length against 100: the eight characters of the question
        // give 8/100.
        assertEquals("8/100", text(form, R.id.tv_order_consult_desc_question_count));

        submit.performClick();
        assertTrue(form.isFinishing());
        // Robolectric does not deliver a finished screen's result by itself, so the form's result
        // code and intent are handed to the order screen by hand.
        shadowOf(order).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("孩子说话晚怎么办", text(order, R.id.tv_order_details_question));
        assertEquals("两岁半，只会说单字", text(order, R.id.tv_order_details_answer));
        // Once the consult text is filled, the entry that opens the form is hidden.
        assertEquals(View.GONE, order.findViewById(R.id.fl_order_details_add_consult_desc).getVisibility());
    }

    @Test
    public void confirmTheOrderAndPayByAlipayLeavesItUnpaid() {
        // A fresh parent, so that Experts.orders starts empty for this child.
        OrderDetailsActivity.open(Experts.newParent(), 11, 99.0, 1, null, null, "张医生", 1, 0);
        Activity screen = Host.start(Host.nextStarted(1000));
        assertEquals("张医生", text(screen, R.id.tv_order_details_name));
        assertEquals("¥99.00", text(screen, R.id.tv_order_details_amount_price));
        screen.findViewById(R.id.tv_order_details_immediately_pay).performClick();
        // Paying without a question is refused before any order reaches the backend, which the
        // empty order list confirms.
        assertEquals("请输入咨询问题", ShadowToast.getTextOfLatestToast());
        assertTrue(Experts.orders().isEmpty());

        Experts.ask(screen, "晚上总是醒", "每晚醒三四次");
        // pay has already asserted the failure page and its toast; the price it carries must match
        // the 99.0 the screen was opened with.
        Intent result = pay(screen);
        assertEquals(99.0, result.getDoubleExtra("price", 0), 0.001);
        List<JsonObject> orders = Experts.orders();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        // use_status 0 together with the waiting-for-payment status shows the order was created
        // but not paid.
        assertEquals(0, order.get("use_status").getAsInt());
        assertEquals("等待支付", order.get("status").getAsString());
        assertEquals(1, order.get("order_type").getAsInt());
        assertEquals(1, order.get("mid").getAsInt());
        assertEquals(99.0, order.get("total_price").getAsDouble(), 0.001);
        assertEquals("晚上总是醒", order.get("question").getAsString());
        assertEquals("每晚醒三四次", order.get("describe").getAsString());
        assertEquals(0, order.get("summaryId").getAsInt());
        // The two tests differ in the first open argument (11 vs 21), the price and the
        // second-to-last argument (1 vs 0). With those changes, order_type moves from 1 to 2 and
        // the chat username from medical_1 to education_expert_1.
        assertEquals("medical_1", order.getAsJsonObject("jiguang").get("username").getAsString());
    }

    @Test
    public void weChatIsNotInstalledAndNeitherWayToPayMarksTheOrderPaid() {
        OrderDetailsActivity.open(Experts.newParent(), 21, 69.0, 1, null, null, "陈老师", 0, 0);
        Activity screen = Host.start(Host.nextStarted(1000));
        Experts.ask(screen, "怎样培养专注力", "三岁，玩具总是换来换去");
        // With WeChat chosen and no WeChat app present, the pay tap only toasts and sends no
        // order.
        screen.findViewById(R.id.ll_order_details_pay_type_wx).performClick();
        screen.findViewById(R.id.tv_order_details_immediately_pay).performClick();
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(Experts.orders().isEmpty());

        // Switching back to Alipay on the same screen then goes through pay.
        screen.findViewById(R.id.ll_order_details_pay_type_zfb).performClick();
        pay(screen);
        JsonObject order = Experts.orders().get(0);
        assertEquals(2, order.get("order_type").getAsInt());
        assertEquals("education_expert_1", order.getAsJsonObject("jiguang").get("username").getAsString());
        String orderSn = order.get("orderSn").getAsString();
        // Calls the WeChat prepay route for this order directly through ExpertModel, since the
        // screen never got that far. The prepay id is built from the order number: order number N
        // gives wxN.
        WxPayBean wx = new ExpertModel().getWxPayInfo(orderSn, "69.0").blockingFirst();
        assertEquals(200, wx.getCode());
        assertEquals("wx" + orderSn, wx.getData().getPrepayid());
        assertEquals("Sign=WXPay", wx.getData().getPackageX());
        assertEquals(0, order.get("use_status").getAsInt());
    }

    @Test
    public void thePaymentResultGoesBackHomeOrToTheOrders() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        MedicalExpertActivity.open(home);
        Activity experts = Host.start(Host.nextStarted(1000));
        // The false flag opens the failure form of the page; its price stays INVISIBLE, so it
        // still takes its space.
        PaySuccessActivity.open(experts, 99.0, false);
        Activity failed = Host.start(Host.nextStarted(1000));
        assertEquals("支付失败", text(failed, R.id.tv_pay_success_tip));
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.tv_pay_success_price).getVisibility());
        // Back home closes the result page and the expert list under it, but keeps the home screen
        // open.
        failed.findViewById(R.id.tv_pay_success_back_home_page).performClick();
        assertTrue(failed.isFinishing());
        assertTrue(experts.isFinishing());
        assertFalse(home.isFinishing());

        // Without the flag, the page is the success form and shows the paid price with two
        // decimals.
        PaySuccessActivity.open(home, 99.0);
        Activity paid = Host.start(Host.nextStarted(1000));
        assertEquals("实付：¥99.00", text(paid, R.id.tv_pay_success_price));
        // Check order starts the order list and closes the result page.
        paid.findViewById(R.id.tv_pay_success_check_order).performClick();
        assertEquals(OrderActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        assertTrue(paid.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Pays with the chosen way: the Alipay SDK answers unpaid, the screen opens the failure page. */
    private static Intent pay(Activity screen) {
        // Drops what is still queued (HomeActivity's permission request) so that the next started
        // screen is the one the payment opens.
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // The body is empty because each getNextStartedActivity call removes one queued
            // intent, so the loop drains the queue.
            continue;
        }
        screen.findViewById(R.id.tv_order_details_immediately_pay).performClick();
        Intent result = Host.nextStarted(20000);
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        // The default is true, so a missing extra also fails this check.
        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        // The order screen closes itself once it has opened the failure page.
        assertTrue(screen.isFinishing());
        return result;
    }
}
