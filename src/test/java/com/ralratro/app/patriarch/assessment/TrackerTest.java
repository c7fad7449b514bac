/*
 * Checks the milestone tracker dialog held by the doctor details page. The test takes the dialog
 * from the page's private trackerDialog field and prepares it by hand. Its rows launch the
 * indicators, history, introduction and questionnaire screens. After a questionnaire submitted
 * from the dialog, its list row switches to opening the new result, and the send option and
 * confirm button pass the summary id back to the page. These steps must run in this order, because
 * each later assertion depends on the summary the questionnaire creates.
 */
package com.ralratro.app.patriarch.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.dialog.MilestoneTrackerDialog;
import com.ralratro.app.patriarch.ui.home.activity.DevelopIndicatorsActivity;
import com.ralratro.app.patriarch.ui.home.activity.DoctorDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.MilestoneAnswerActivity;
import com.ralratro.app.patriarch.ui.home.activity.MilestoneAnswerResultActivity;
import com.ralratro.app.patriarch.ui.home.activity.MilestoneHistoryActivity;
import com.ralratro.app.patriarch.ui.home.activity.NoShareBottomMenuWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The milestone tracker dialog, as the doctor's page creates it (EducationExpertDetailsActivity
 * wires it the same way). The page sets the detail's summaryId and shows it when api/medical/detail
 * answers; here the test does that, with the summaryId of a child with no summary yet (0).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /**
     * Clicks a dialog row, checks that the intent it started targets the expected screen, and
     * returns that intent so the caller can read extras or start it.
     */
    private static Intent opened(MilestoneTrackerDialog dialog, int row, Class<?> screen) {
        dialog.findViewById(row).performClick();
        Intent intent = Host.nextStarted(2000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A freshly registered parent has no summary yet, so summaries(phone).get(0) later is the one
     * this questionnaire creates.
     */
    @Test
    public void trackerRowsOpenTheAssessmentAndSendHandsTheSummaryOn() throws Exception {
        String phone = Assess.newParent();
        DoctorDetailsActivity.open(Host.login(phone, Assess.PASSWORD), 1);
        Activity page = Host.start(Host.nextStarted(2000));
        Host.idle(500);
        MilestoneTrackerDialog dialog = Assess.field(page, "trackerDialog");
        // With summary id 0 the list row offers assessing and the confirm view stays hidden.
        dialog.setSummaryId(0);
        dialog.show();
        TextView confirm = dialog.findViewById(R.id.tv_dialog_milestone_tracker_confirm);
        assertEquals("测评", ((TextView) dialog.findViewById(R.id.tv_dialog_milestone_tracker_list)).getText().toString());
        assertEquals(View.GONE, confirm.getVisibility());
        opened(dialog, R.id.ll_dialog_milestone_tracker_development_indicators, DevelopIndicatorsActivity.class);
        opened(dialog, R.id.ll_dialog_milestone_tracker_history, MilestoneHistoryActivity.class);
        // The introduction row opens the web view screen and passes the assessment page's address
        // as its url extra.
        assertEquals("https://h5.app.example/#/assessment", opened(dialog, R.id.ll_dialog_milestone_tracker_introduction,
                NoShareBottomMenuWebViewActivity.class).getStringExtra("url"));

        // The questionnaire is started for real, so its submission can feed back into the dialog,
        // which is still open.
        Activity questionnaire = Host.start(opened(dialog, R.id.ll_dialog_milestone_tracker_list, MilestoneAnswerActivity.class));
        Host.idle(800);
        // Three rounds of answer-then-next; the third right click submits.
        for (int i = 0; i < 3; i++) {
            Assess.answer(questionnaire, 0);
            Assess.step(questionnaire, R.id.tv_common_right);
        }
        int summaryId = Assess.summaries(phone).get(0).getAsJsonObject().get("summaryId").getAsInt();
        assertEquals(summaryId, Host.nextStarted(3000).getIntExtra("summaryId", 0));
        // After the submission the dialog knows the new summary, so its list row now reads view
        // and opens the result with that id.
        assertEquals("查看", ((TextView) dialog.findViewById(R.id.tv_dialog_milestone_tracker_list)).getText().toString());
        assertEquals(summaryId, opened(dialog, R.id.ll_dialog_milestone_tracker_list, MilestoneAnswerResultActivity.class)
                .getIntExtra("summaryId", 0));

        // Once a summary exists the confirm view is shown, but it stays disabled until the send
        // row is clicked.
        assertTrue(confirm.isShown());
        assertFalse(confirm.isEnabled());
        dialog.findViewById(R.id.ll_dialog_milestone_tracker_is_send).performClick();
        assertTrue(confirm.isEnabled());
        // Confirming closes the dialog and leaves the send choice and the summary id in the page's
        // fields.
        confirm.performClick();
        assertFalse(dialog.isShowing());
        // What the order button hands to OrderDetailsActivity (and so to api/{url}/order): isSendExpert ? summaryId : 0.
        assertTrue(Assess.<Boolean>field(page, "isSendExpert"));
        assertEquals(summaryId, (int) Assess.<Integer>field(page, "summaryId"));
    }
}
