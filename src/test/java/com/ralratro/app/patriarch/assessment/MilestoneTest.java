/*
 * Drives the milestone questionnaire and the screens around it under Robolectric against the
 * backend reached through Host, checking both what the screens show and what the backend stored.
 * Each test logs in, opens a screen through its static open method, takes the launched intent from
 * Host.nextStarted and starts it with Host.start, then idles so the backend's answers land before
 * any assertion. The questionnaire tests move between questions with the title bar's left and
 * right views through Assess.answer and Assess.step. The other tests read the web views' last
 * loads and the backend's summaries.
 */
package com.ralratro.app.patriarch.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.DevelopIndicatorsActivity;
import com.ralratro.app.patriarch.ui.home.activity.MilestoneAnswerActivity;
import com.ralratro.app.patriarch.ui.home.activity.MilestoneAnswerResultActivity;
import com.ralratro.app.patriarch.ui.home.activity.MilestoneHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The milestone questionnaire, its result page, the result history and the development indicators. */
@RunWith(RobolectricTestRunner.class)
public class MilestoneTest {

    /**
     * Opens the questionnaire from the given screen and returns the started activity. The 800 ms
     * idle lets the questions arrive, so the topic view and the answer list hold content when the
     * caller reads them.
     */
    private static Activity questionnaire(Activity from) {
        MilestoneAnswerActivity.open(from, 0);
        Activity screen = Host.start(Host.nextStarted(2000));
        Host.idle(800);
        return screen;
    }

    /**
     * The generic findViewById infers TextView here, so callers read getText without a cast.
     */
    private static TextView text(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * A freshly registered parent is needed because the test submits and then reads
     * summaries(phone).get(0), which is the new summary only if the parent had none before.
     */
    @Test
    public void questionnaireSavesTheAnswersWithTheirNotes() throws Exception {
        String phone = Assess.newParent();
        Activity screen = questionnaire(Host.login(phone, Assess.PASSWORD));
        assertEquals("1、能单脚连续跳跃", text(screen, R.id.tv_milestone_answer_topic).getText().toString());
        // The first question gets an answer and then a typed note before moving on, so the note
        // has to travel with that question's answer.
        Assess.answer(screen, 0);
        ((EditText) screen.findViewById(R.id.et_milestone_answer_record_question)).setText("能连续跳五下");
        Assess.step(screen, R.id.tv_common_right);
        Assess.answer(screen, 1);
        Assess.step(screen, R.id.tv_common_right);
        assertEquals("3、能完整讲述一件刚发生的事", text(screen, R.id.tv_milestone_answer_topic).getText().toString());
        Assess.answer(screen, 2);
        Assess.step(screen, R.id.tv_common_right);

        // The third right click is on the last question and submits. The result screen must start
        // within 3000 ms and carry the id of the summary the backend has just stored.
        Intent result = Host.nextStarted(3000);
        assertEquals(MilestoneAnswerResultActivity.class.getName(), result.getComponent().getClassName());
        JsonObject summary = Assess.summaries(phone).get(0).getAsJsonObject();
        assertEquals(summary.get("summaryId").getAsInt(), result.getIntExtra("summaryId", 0));
        // The backend builds the summary's name from the answers, so this checks the score 3/6
        // these three picks produce.
        assertEquals("60月龄里程碑 得分3/6 需要关注", summary.get("name").getAsString());
        JsonArray answers = summary.getAsJsonArray("answers");
        assertEquals(41, answers.get(0).getAsJsonObject().get("answerId").getAsInt());
        assertEquals("能连续跳五下", answers.get(0).getAsJsonObject().get("notes").getAsString());
        // The second question had no note typed, so its note is expected as an empty string rather
        // than missing.
        assertEquals("", answers.get(1).getAsJsonObject().get("notes").getAsString());
        // Submitting also finishes the questionnaire.
        assertTrue(screen.isFinishing());
    }

    /**
     * The shared account is enough here, because the test never makes the final submitting click.
     */
    @Test
    public void nextWaitsForAnAnswerAndEachQuestionKeepsItsNote() {
        Activity screen = questionnaire(Host.login(Host.PHONE, Host.PASSWORD));
        TextView right = text(screen, R.id.tv_common_right);
        EditText notes = screen.findViewById(R.id.et_milestone_answer_record_question);
        // Next stays disabled until the current question has an answer, and it disables again on
        // each new question.
        assertFalse(right.isEnabled());
        Assess.answer(screen, 0);
        assertTrue(right.isEnabled());
        Assess.step(screen, R.id.tv_common_right);
        assertFalse(right.isEnabled());
        Assess.answer(screen, 1);
        Assess.step(screen, R.id.tv_common_right);
        // On the third and last question the right view's label changes to the submit text.
        assertEquals("提交", right.getText().toString());
        assertFalse(right.isEnabled());
        // The note is typed on question three before going back, to prove that notes are kept per
        // question.
        notes.setText("说得还不连贯");

        // Going back to question two shows that question's own empty note. Its earlier answer is
        // kept, so next is enabled at once.
        Assess.step(screen, R.id.tv_common_left);
        assertEquals("", notes.getText().toString());
        assertTrue(right.isEnabled());
        // Returning to question three restores its note and its counter: six characters of the 200
        // allowed. That question still has no answer, so submit stays disabled until one is
        // picked.
        Assess.step(screen, R.id.tv_common_right);
        assertEquals("说得还不连贯", notes.getText().toString());
        assertEquals("6/200", text(screen, R.id.tv_milestone_answer_record_question_count).getText().toString());
        assertFalse(right.isEnabled());
        Assess.answer(screen, 0);
        assertTrue(right.isEnabled());
    }

    /**
     * Reads the first summary's id from the backend and opens its result page. The expected
     * address is built with the access token read from SpUtils after login, so it matches whatever
     * token this run received.
     */
    @Test
    public void resultPageLoadsTheSummarysPage() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        int summaryId = Assess.summaries(Host.PHONE).get(0).getAsJsonObject().get("summaryId").getAsInt();
        MilestoneAnswerResultActivity.open(home, 1, summaryId);
        Activity page = Host.start(Host.nextStarted(2000));
        assertEquals("https://h5.app.example/#/teacherMilepost/" + summaryId + "/" + SpUtils.getInstance().getString("access_token", ""),
                Assess.web(page, R.id.wv_milestone_answer_result_container).getLastLoadedUrl());
    }

    /**
     * The backend's last summary is taken as the newest one. The history must show its name, and
     * clicking the first inner item must open that summary.
     */
    @Test
    public void historyListsTheChildsSummariesAndOpensOne() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        MilestoneHistoryActivity.open(home, 1);
        Activity history = Host.start(Host.nextStarted(2000));
        Host.idle(800);
        JsonArray summaries = Assess.summaries(Host.PHONE);
        JsonObject newest = summaries.get(summaries.size() - 1).getAsJsonObject();
        assertTrue(Host.screen(history).contains(newest.get("name").getAsString()));
        assertTrue(Host.screen(history).contains("2026"));

        // Each history row holds its own RecyclerView. The click goes to the first item of the
        // first row's inner list.
        RecyclerView inner = Assess.item(history, R.id.rv_guidance_files, 0).findViewById(R.id.rv_adapter_guidance_file_item);
        inner.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = Host.nextStarted(2000);
        assertEquals(MilestoneAnswerResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(newest.get("summaryId").getAsInt(), result.getIntExtra("summaryId", 0));
    }

    /**
     * The indicators' HTML arrives asynchronously, so the test waits until loadDataWithBaseURL has
     * been called. The first load must show the child's own month group, 60.
     */
    @Test
    public void indicatorsShowTheChildsMonthAndEachTabsMonth() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        DevelopIndicatorsActivity.open(home, 0);
        Activity screen = Host.start(Host.nextStarted(2000));
        Host.waitFor(() -> Assess.web(screen, R.id.wv_develop_indicators_container).getLastLoadDataWithBaseURL() != null);
        assertTrue(Assess.web(screen, R.id.wv_develop_indicators_container).getLastLoadDataWithBaseURL().data.contains("<h3>60月龄</h3>"));
        List<QMUITabView> tabs = new ArrayList<>();
        // The tabs are collected by walking the tab bar's view tree in layout order, so index 0 is
        // the leftmost of the three.
        Assess.find(screen.findViewById(R.id.tab_develop_indicators_month), QMUITabView.class, tabs);
        assertEquals(3, tabs.size());

        // QMUITabView reads touch gestures rather than clicks, so Assess.tap sends a down and an
        // up. Selecting the tab reloads the web view with that tab's month, 36.
        Assess.tap(tabs.get(0));
        assertTrue(Assess.web(screen, R.id.wv_develop_indicators_container).getLastLoadDataWithBaseURL().data
                .contains("<h3>36月龄</h3><p>能双脚离地跳"));
    }
}
