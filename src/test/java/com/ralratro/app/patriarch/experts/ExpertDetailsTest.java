/*
 * Robolectric tests for the doctor and education expert details screens, their review lists and
 * the order flow. The 2000dp-tall screen lets the long details pages lay out at full height. Each
 * test opens a screen through its static opener from the logged-in home and starts the captured
 * intent. Lists are checked with Experts.shows, and a milestone tracker dialog appears on opening
 * a details screen. order() closes that dialog, taps the order button, checks the consult dialog's
 * price and confirms, returning the order intent whose extras the tests compare.
 */
package com.ralratro.app.patriarch.experts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.dialog.MilestoneTrackerDialog;
import com.ralratro.app.patriarch.dialog.PictureConsultDialog;
import com.ralratro.app.patriarch.ui.home.activity.DoctorDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.EducationExpertDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.ExpertCommentActivity;
import com.ralratro.app.patriarch.ui.home.activity.OrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Doctor details, education expert details, expert reviews; the order button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExpertDetailsTest {

    @Test
    public void doctorDetailsOpenTheConsultDialogAndTheOrder() {
        // Expert id 1 is opened as a doctor here and as an education expert in the next test. The
        // two carry different data.
        DoctorDetailsActivity.open(Host.login(Host.PHONE, Host.PASSWORD), 1);
        Activity screen = Host.start(Host.nextStarted(1000));
        Experts.shows(List.of("生长发育", "营养评估"), screen.findViewById(R.id.rv_doctor_details_skill), R.id.tv_adapter_symptom);
        // The milestone tracker dialog is up once the details load, so order() must close it
        // before the consult dialog becomes the latest.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MilestoneTrackerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张医生", text(screen, R.id.tv_doctor_details_name));
        assertEquals("儿童保健科 | 主任医师", text(screen, R.id.tv_doctor_details_technical_depart_hospital));
        Experts.shows(List.of("赵爸爸", "李妈妈"), screen.findViewById(R.id.rv_expert_comment), R.id.tv_adapter_expert_comment_name);
        // The label shows booked over capacity, here 3 of 10.
        assertEquals("已预约3/10人", text(screen, R.id.tv_doctor_details_server_personal_num));
        assertEquals("¥99.00", text(screen, R.id.tv_doctor_details_server_price));

        Intent order = order(screen, R.id.tv_doctor_details_server_immediately_order, "¥99.00");
        // The extras separate the two kinds: this doctor order carries orderType 1 and appointed
        // 11. The education order below carries orderType 0 and appointed 21.
        assertEquals(11, order.getIntExtra("appointed", 0));
        assertEquals(1, order.getIntExtra("id", 0));
        assertEquals(1, order.getIntExtra("orderType", -1));
        assertEquals(99.0, order.getDoubleExtra("price", 0), 0.001);
        assertEquals("张医生", order.getStringExtra("name"));
        // The two skills shown above travel with the order as its symptom list.
        assertEquals(2, order.getParcelableArrayListExtra("symptomBeanList").size());

        // "More reviews" opens the review screen for expert 1 with expertType 1, the value the
        // review test uses for a doctor.
        screen.findViewById(R.id.tv_expert_comment_check_more).performClick();
        Intent comments = Host.nextStarted(1000);
        assertEquals(ExpertCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, comments.getIntExtra("mid", 0));
        assertEquals(1, comments.getIntExtra("expertType", 0));
    }

    @Test
    public void educationExpertDetailsOpenTheConsultDialogAndTheOrder() {
        EducationExpertDetailsActivity.open(Host.login(Host.PHONE, Host.PASSWORD), 1);
        Activity screen = Host.start(Host.nextStarted(1000));
        Experts.shows(List.of("0-1岁", "1-3岁"), screen.findViewById(R.id.rv_education_details_skill), R.id.tv_adapter_symptom);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MilestoneTrackerDialog);
        assertEquals("陈老师", text(screen, R.id.tv_education_expert_details_name));
        assertEquals("早期教育指导中心", text(screen, R.id.tv_education_expert_details_technical_depart_hospital));
        Experts.shows(List.of("周妈妈"), screen.findViewById(R.id.rv_expert_comment), R.id.tv_adapter_expert_comment_name);
        assertEquals("已预约2/10人", text(screen, R.id.tv_education_expert_details_server_personal_num));

        Intent order = order(screen, R.id.tv_education_expert_details_server_immediately_order, "¥69.00");
        assertEquals(21, order.getIntExtra("appointed", 0));
        assertEquals(1, order.getIntExtra("id", 0));
        assertEquals(0, order.getIntExtra("orderType", -1));
        assertEquals(69.0, order.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void reviewsOfEachKindOfExpertNewestFirst() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        // The same expert id 1 is opened with type 1 and type 0 and gives different reviews, so
        // the type picks the expert kind.
        ExpertCommentActivity.open(home, 1, 1);
        Activity doctor = Host.start(Host.nextStarted(1000));
        ExpertCommentActivity.open(home, 1, 0);
        Activity teacher = Host.start(Host.nextStarted(1000));
        ViewGroup list = doctor.findViewById(R.id.rv_expert_comment);
        Experts.shows(List.of("赵爸爸", "李妈妈"), list, R.id.tv_adapter_expert_comment_name);
        Experts.shows(List.of("回复及时，建议很实用。", "张医生讲得很细致，很有帮助。"), list, R.id.tv_adapter_expert_comment);
        // Review times are expected newest first.
        Experts.shows(List.of("2026-11-28 19:40", "2026-11-20 10:12"), list, R.id.tv_adapter_expert_comment_time);
        Experts.shows(List.of("周妈妈"), teacher.findViewById(R.id.rv_expert_comment), R.id.tv_adapter_expert_comment_name);
    }

    @Test
    public void theOrderButtonWorksOnlyWhenTheExpertTakesOrders() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        // Expert id 3 of either kind does not take orders. Experts.shows waits for their data
        // before the buttons are checked.
        DoctorDetailsActivity.open(home, 3);
        Activity doctor = Host.start(Host.nextStarted(1000));
        EducationExpertDetailsActivity.open(home, 3);
        Activity teacher = Host.start(Host.nextStarted(1000));
        Experts.shows(List.of("注意力不集中"), doctor.findViewById(R.id.rv_doctor_details_skill), R.id.tv_adapter_symptom);
        Experts.shows(List.of("1-3岁", "3-6岁"), teacher.findViewById(R.id.rv_education_details_skill), R.id.tv_adapter_symptom);
        assertEquals("王医生", text(doctor, R.id.tv_doctor_details_name));
        assertFalse(doctor.findViewById(R.id.tv_doctor_details_server_immediately_order).isEnabled());
        assertEquals("周老师", text(teacher, R.id.tv_education_expert_details_name));
        assertFalse(teacher.findViewById(R.id.tv_education_expert_details_server_immediately_order).isEnabled());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the order button, checks the price the consult dialog shows, confirms: the started intent. */
    private static Intent order(Activity screen, int button, String price) {
        // order() must come after the details load, because the tracker dialog has to be the
        // latest dialog for its close button to be found.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_milestone_tracker_close).performClick();
        assertTrue(screen.findViewById(button).isEnabled());
        screen.findViewById(button).performClick();
        Dialog consult = ShadowDialog.getLatestDialog();
        assertTrue(consult instanceof PictureConsultDialog);
        assertEquals(price, ((TextView) consult.findViewById(R.id.tv_dialog_picture_consult_price)).getText().toString());
        // Confirming starts the order screen, whose intent is returned for the extras checks.
        consult.findViewById(R.id.tv_dialog_picture_consult_confirm).performClick();
        Intent order = Host.nextStarted(1000);
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        return order;
    }
}
