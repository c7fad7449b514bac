/*
 * Runs a step-by-step milestone questionnaire. init wires the title bar's left and right texts as
 * previous and next buttons, sets up an answer list and a 200-character notes box, then asks the
 * presenter for the questions; getMilestone shows the first question once they arrive. One index,
 * currentProgress, drives every view, and the chosen answer and the note for each question are
 * stored under that index in selectedAnswerList and notesList. On the last question the right
 * button submits everything through the presenter, and submitSuccess posts a finish event, opens
 * the result page and closes this screen.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.MilestoneBean;
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;
import com.ralratro.app.patriarch.event.MilestoneAnswerFinishEvent;
import com.ralratro.app.patriarch.ui.home.model.MilestoneModel;
import com.ralratro.app.patriarch.ui.home.presenter.MilestonePresenter;
import com.ralratro.app.patriarch.ui.home.view.IMilestoneView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MilestoneAnswerActivity extends BaseActivity<MilestoneModel, IMilestoneView, MilestonePresenter> implements IMilestoneView {
    /**
     * Zero-based index of the question on screen; each navigation step changes it before
     * refreshing the views.
     */
    private int currentProgress = 0;
    /**
     * Notes keyed by question index; an index with no entry reads back as empty text.
     */
    private SparseArray<String> notesList = new SparseArray<>(10);

    private TextView currentProgressTv;
    private TextView topicTv;
    private MilestoneAnswerAdapter answerAdapter;
    private EditText notesEt;
    private TextView notesCountTv;
    /**
     * Chosen answer per question, where element i belongs to question i; it grows only by
     * appending the answer for the current, not yet answered question, so it has no gaps.
     */
    private List<MilestoneBean.DataBean.QuestionsListBean.AnswerListBean> selectedAnswerList = new ArrayList<>(10);
    private MilestoneBean milestoneBean;

    /**
     * The expertType extra picks the title bar drawable here and is passed on to the result page
     * after submission.
     */
    public static void open(Activity activity, int expertType) {
        Intent intent = new Intent(activity, MilestoneAnswerActivity.class);
        intent.putExtra("expertType", expertType);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarDrawable() {
        // Only expertType 1 gives the green drawable; 0, a missing extra or any other value gives
        // the blue one.
        return getIntent().getIntExtra("expertType", 0) == 1 ? R.drawable.title_bg_main_1fa62b : R.drawable.title_bg_main_0267cf;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.milestone);
        // Next stays disabled until the first question gets an answer.
        setConfirmDisable();
        setRightText(R.string.next_question);
        showRightText(true);
        setLeftText(R.string.last_question);
        setLeftTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));

        currentProgressTv = findViewById(R.id.tv_milestone_answer_current_progress);
        topicTv = findViewById(R.id.tv_milestone_answer_topic);

        BaseQuickRecyclerView answerRv = findViewById(R.id.rv_milestone_answer_answer);
        answerAdapter = new MilestoneAnswerAdapter();
        answerRv.setAdapter(answerAdapter);
        answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MilestoneBean.DataBean.QuestionsListBean.AnswerListBean>() {
            @Override
            public void onItemClick(View view, MilestoneBean.DataBean.QuestionsListBean.AnswerListBean data, int position) {
                // Replaces this question's answer if it already has one, otherwise appends it; the
                // append lands at index currentProgress because Next is only enabled once the
                // current question is answered, so currentProgress never runs past the list size.
                if (currentProgress < selectedAnswerList.size()) {
                    selectedAnswerList.set(currentProgress, data);
                } else {
                    selectedAnswerList.add(data);
                }
                // A full refresh recolours both the old and the new choice, because convert
                // highlights whatever is in selectedAnswerList.
                answerAdapter.notifyDataSetChanged();
                changeConfirmStatus();
            }
        });

        notesEt = findViewById(R.id.et_milestone_answer_record_question);
        notesEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(200)});
        notesCountTv = findViewById(R.id.tv_milestone_answer_record_question_count);
        notesCountTv.setText("0/200");
        notesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves on every keystroke under the current index, so a note survives moving away
                // and back; it also fires when setCurrentNotes loads text, storing that text again
                // under the same index.
                notesList.put(currentProgress, s.toString());
                // For example, 37 characters typed show "37/200"; the length filter keeps the
                // count at 200 or less.
                notesCountTv.setText(String.format("%d/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows "1/10" before the questions load; topic and answers stay empty until getMilestone
        // runs.
        setCurrentProgress();
        presenter.getMilestone();

        setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous does nothing on the first question and hides itself on reaching it.
                if (currentProgress > 0) {
                    currentProgress--;
                    if (currentProgress == 0) {
                        showLeftText(false);
                    }
                    // currentProgress is already updated here, so the setText inside
                    // setCurrentNotes makes the watcher store under the new index; refreshing
                    // before the decrement would write the new question's note over the old one.
                    setCurrentProgress();
                    setCurrentNotes();
                    setCurrentAnswer();
                    setCurrentTopic();
                    // Going back from the last question turns Submit into Next again.
                    setRightText(R.string.next_question);
                    changeConfirmStatus();
                }
            }
        });

        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (milestoneBean != null) {
                    // Clicks before the questions load are ignored. With 10 questions, index 9
                    // submits all answers and notes with the student's age in months, and index 8
                    // relabels the button to Submit before moving on to 9.
                    if (currentProgress == milestoneBean.getData().getQuestionsList().size() - 1) {
                        showLoadingDialog();
                        presenter.submitMilepost(milestoneBean.getData().getStudentAgeMonth(), milestoneBean.getData().getQuestionsList(), selectedAnswerList, notesList);
                    } else {
                        if (currentProgress == milestoneBean.getData().getQuestionsList().size() - 2) {
                            setRightText(R.string.submit);
                        }
                        currentProgress++;
                        setCurrentProgress();
                        setCurrentNotes();
                        setCurrentAnswer();
                        setCurrentTopic();
                        // Recomputed after moving forward, so Next is disabled when the new
                        // question has no answer yet and enabled if it was answered earlier.
                        changeConfirmStatus();
                        showLeftText(true);
                    }
                }
            }
        });
    }

    private void setCurrentProgress() {
        // Index 0 shows "1/10"; the denominator is fixed text, not the question count.
        currentProgressTv.setText(String.format("%d/10", currentProgress + 1));
    }

    private void setConfirmDisable() {
        setRightTextColor(AppUtils.getIdColor(R.color.color99FFFFFF));
        setRightTextBg(R.drawable.shape_dp1_3cffffff);
        setRightTextClickEnable(false);
    }

    private void setConfirmEnable() {
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setRightTextBg(R.drawable.shape_dp1_108ee9);
        setRightTextClickEnable(true);
    }

    /**
     * Enabled only when the current question already has an answer, that is currentProgress <
     * selectedAnswerList.size(); an empty list always disables. Example: two answers stored, index
     * 1 enables, index 2 disables.
     */
    private void changeConfirmStatus() {
        boolean isEnable = selectedAnswerList.size() > 0;
        if (isEnable && currentProgress >= selectedAnswerList.size()) {
            isEnable = false;
        }

        if (isEnable) {
            setConfirmEnable();
        } else {
            setConfirmDisable();
        }
    }

    private void setCurrentAnswer() {
        // Swaps the list to the current question's options; an index past the end leaves the list
        // as it is.
        if (currentProgress < milestoneBean.getData().getQuestionsList().size()) {
            answerAdapter.update(milestoneBean.getData().getQuestionsList().get(currentProgress).getAnswerList());
        }
    }

    private void setCurrentNotes() {
        // Loads the saved note or empty text, which also resets the character count through the
        // watcher.
        notesEt.setText(notesList.get(currentProgress, ""));
    }

    private void setCurrentTopic() {
        if (milestoneBean != null && currentProgress < milestoneBean.getData().getQuestionsList().size()) {
            // Numbers the question from 1 and joins it to the question name with 、; with no
            // questions loaded or an index past the end the topic is blanked.
            topicTv.setText(String.format("%d、%s", currentProgress + 1, milestoneBean.getData().getQuestionsList().get(currentProgress).getQuestionsName()));
        } else {
            topicTv.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone_answer;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Closes the loading dialog shown for submission; other failures leave the screen as it
        // is.
        closeLoadingDialog();
    }

    @Override
    public void getMilestone(MilestoneBean bean) {
        this.milestoneBean = bean;
        setCurrentAnswer();
        setCurrentTopic();
    }

    @Override
    public void getDevelopIndicatorsMonth(DevelopIndicatorsMonthBean bean) {

    }

    @Override
    public void getDevelopIndicatorsWithMonth(String content) {

    }

    @Override
    public void submitSuccess(int summaryId) {
        // The event carries the new summary id to subscribers before this screen finishes.
        EventBus.getDefault().post(new MilestoneAnswerFinishEvent(summaryId));
        closeLoadingDialog();
        MilestoneAnswerResultActivity.open(mContext, getIntent().getIntExtra("expertType", 0), summaryId);
        finish();
    }

    @Override
    public void getMilestoneHistory(MilestoneHistoryBean bean) {

    }

    /**
     * Lists the current question's options; taps go to the listener set in init.
     */
    private class MilestoneAnswerAdapter extends BaseQuickAdapter<MilestoneBean.DataBean.QuestionsListBean.AnswerListBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_milestone_answer;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, MilestoneBean.DataBean.QuestionsListBean.AnswerListBean data, int position) {
            // Letter comes from the position: 0 gives A, 2 gives C.
            char c = 'A';
            for (int i = 0; i < position; i++) {
                c++;
            }
            // Green if the answer is anywhere in selectedAnswerList, matched with equals, so the
            // full refresh after a tap recolours it.
            holder.setText(R.id.tv_adapter_milestone_answer, c + "\t" + data.getAnswerName())
                    .setTextColor(R.id.tv_adapter_milestone_answer, selectedAnswerList.contains(data) ? AppUtils.getIdColor(R.color.color1FA62B) : AppUtils.getIdColor(R.color.color333333));
        }
    }


    @Override
    public IMilestoneView createView() {
        return this;
    }
}
