/*
 * Holds a milestone quiz: the child's age in months and a list of questions, each with its own
 * list of scored answers. The nesting runs from DataBean to QuestionsListBean to AnswerListBean. A
 * caller reaches a score through getData(), getQuestionsList() and getAnswerList(), checking each
 * step for null.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 里程碑题目（api/answer/index）
 */
public class MilestoneBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * studentAgeMonth counts months, for example 30 for two and a half years; there is no
         * separate year field.
         */
        private int studentAgeMonth;
        private List<QuestionsListBean> questionsList;

        public int getStudentAgeMonth() {
            return studentAgeMonth;
        }

        public List<QuestionsListBean> getQuestionsList() {
            return questionsList;
        }

        public static class QuestionsListBean {
            private int questionsId;
            private String categoryName;
            private String questionsName;
            private List<AnswerListBean> answerList;

            public int getQuestionsId() {
                return questionsId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getQuestionsName() {
                return questionsName;
            }

            public List<AnswerListBean> getAnswerList() {
                return answerList;
            }

            public static class AnswerListBean {
                private int answerId;
                /**
                 * score belongs to one answer, and this class stores no total.
                 */
                private int score;
                private String answerName;

                public int getAnswerId() {
                    return answerId;
                }

                public int getScore() {
                    return score;
                }

                public String getAnswerName() {
                    return answerName;
                }
            }
        }
    }
}
