/*
 * Read-only response whose data carries one detail block with a content string and a monthList of
 * entries pairing an int monthId with a monthName string.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 每月发育指标：当月详情和可选月份（api/answer/milepostTarget）
 */
public class DevelopIndicatorsMonthBean {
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
        private DetailBean detail;
        /**
         * Not initialised here, so it stays null until filled in.
         */
        private List<MonthListBean> monthList;

        public DetailBean getDetail() {
            return detail;
        }

        public List<MonthListBean> getMonthList() {
            return monthList;
        }

        public static class DetailBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class MonthListBean {
            private int monthId;
            private String monthName;

            public int getMonthId() {
                return monthId;
            }

            public String getMonthName() {
                return monthName;
            }
        }
    }
}
