/*
 * Loads and submits a child's development milestone questionnaire through MilestoneModel. Most
 * calls take the student id and school type from Constants rather than from arguments.
 * getMilestone fetches the questions. submitMilepost pairs each question with the answer at the
 * same index, adds that index's note, serialises the list with Gson and sends it with text parts.
 * The remaining methods fetch monthly development indicators, one month's detail content and the
 * submission history. Each result goes to the view when one is attached.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.MilestoneBean;
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;
import com.ralratro.app.patriarch.bean.SubmitMilestoneBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.MilestoneModel;
import com.ralratro.app.patriarch.ui.home.view.IMilestoneView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MilestonePresenter extends BasePresenter<MilestoneModel, IMilestoneView> {

    public void getMilestone() {
        // School type comes before student id here, while getDevelopIndicatorsMonth and
        // getMilestoneHistory pass student id first. Keep each order as it stands when editing.
        model.getMilestone(Constants.SCHOOLTYPE, Constants.STUID).subscribe(new BaseTokenObserver<MilestoneBean>(getView()) {
            @Override
            public void next(MilestoneBean bean) {
                if (getView() != null) {
                    getView().getMilestone(bean);
                }
            }
        });
    }

    /**
     * Submit the milestone answers
     *
     * @param studentAgeMonth The child's age in months
     * @param questionsList  Milestone questions
     * @param answerList     The selected milestone answers
     * @param remarkTextList The entered notes, by question index
     */
    public void submitMilepost(int studentAgeMonth, List<MilestoneBean.DataBean.QuestionsListBean> questionsList,
                               List<MilestoneBean.DataBean.QuestionsListBean.AnswerListBean> answerList,
                               SparseArray<String> remarkTextList) {
        //Build parameters
        List<SubmitBean> bodyArray = new ArrayList<>();
        // answerList is read at the question's index, so it must hold at least as many entries as
        // questionsList, in the same order; a shorter list throws IndexOutOfBoundsException. For
        // example, three questions give three entries pairing questions 0 to 2 with answers 0 to
        // 2. An empty questionsList sends "[]".
        for (int i = 0; i < questionsList.size(); i++) {
            MilestoneBean.DataBean.QuestionsListBean questionInfoBean = questionsList.get(i);
            MilestoneBean.DataBean.QuestionsListBean.AnswerListBean answerInfoBean = answerList.get(i);
            // remarkTextList.get(i, "") sends an empty string for a question with no note, never
            // null.
            bodyArray.add(new SubmitBean(questionInfoBean.getQuestionsId(),
                    questionInfoBean.getCategoryName(),
                    answerInfoBean.getAnswerId(),
                    answerInfoBean.getScore(),
                    remarkTextList.get(i, "")));
        }
        Gson gson = new Gson();
        // Gson writes the private fields by name, so each element becomes an object with the keys
        // questionsId, categoryName, answerId, score and notes. Renaming a SubmitBean field
        // changes the JSON that is sent.
        String body = gson.toJson(bodyArray);
        // Build a milestone request body
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        // Arguments go in this order: student id, school type, the answers JSON, then the age in
        // months. Each number is sent as a text part.
        model.submitMilepost(buildParams(String.valueOf(Constants.STUID)), buildParams(String.valueOf(Constants.SCHOOLTYPE)), requestBody, buildParams(String.valueOf(studentAgeMonth)))
                .subscribe(new BaseTokenObserver<SubmitMilestoneBean>(getView()) {
                    @Override
                    public void next(SubmitMilestoneBean bean) {
                        if (getView() != null) {
                            // The view receives only the summary id from the response data.
                            getView().submitSuccess(bean.getData().getSummaryId());
                        }
                        // The server message is toasted whether or not a view is attached.
                        ToastUtils.show(bean.getMsg());
                    }
                });
    }

    public void getDevelopIndicatorsMonth(){
        model.getDevelopIndicatorsMonth(Constants.STUID,Constants.SCHOOLTYPE).subscribe(new BaseTokenObserver<DevelopIndicatorsMonthBean>(getView()){
            @Override
            public void next(DevelopIndicatorsMonthBean bean) {
                if (getView() != null) {
                    getView().getDevelopIndicatorsMonth(bean);
                }
            }
        });
    }

    /**
     * monthId goes to the model unchanged. Only the content of the detail bean reaches the view,
     * not the whole response.
     */
    public void getDevelopIndicatorsWithMonth(int monthId){
        model.getDevelopIndicatorsWithMonth(monthId).subscribe(new BaseTokenObserver<BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean>>(getView()){
            @Override
            public void next(BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean> bean) {
                if (getView() != null) {
                    getView().getDevelopIndicatorsWithMonth(bean.getData().getContent());
                }
            }
        });
    }

    public void getMilestoneHistory(){
        model.getMilestoneHistory(Constants.STUID,Constants.SCHOOLTYPE).subscribe(new BaseTokenObserver<MilestoneHistoryBean>(getView()) {
            @Override
            public void next(MilestoneHistoryBean bean) {
                if (getView() != null) {
                    getView().getMilestoneHistory(bean);
                }
            }
        });
    }

    /**
     * With a null media type the body has no content type, and OkHttp encodes the string as UTF-8.
     * This is how each plain value is sent as a text part.
     */
    private RequestBody buildParams(String param) {
        return RequestBody.create(null, param);
    }

    /**
     * One answered question as serialised into the submit JSON. Instances are built only in
     * submitMilepost, and with private fields and no setters they do not change afterwards. Gson
     * reads the fields directly, not these getters.
     */
    static class SubmitBean {
        //questions ID
        private int questionsId;
        //Classification name
        private String categoryName;
        //The selected answer ID
        private int answerId;
        //Milestone score
        private int score;
        //input content
        private String notes;

        public SubmitBean(int questionsId, String categoryName, int answerId, int score, String notes) {
            this.questionsId = questionsId;
            this.categoryName = categoryName;
            this.answerId = answerId;
            this.score = score;
            this.notes = notes;
        }

        public int getQuestionsId() {
            return questionsId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getAnswerId() {
            return answerId;
        }

        public int getScore() {
            return score;
        }

        public String getNotes() {
            return notes;
        }
    }
}
