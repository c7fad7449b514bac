/*
 * Holds milestone history grouped by year, where each group lists entries with a summaryId, a
 * month and a name. year and month are Strings here, unlike the int year in GuidanceFileBean, so
 * sorting them as text puts "10" before "9".
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 里程碑历史，按年份分组（api/answer/history）
 */
public class MilestoneHistoryBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String year;
        private List<ListBean> list;

        public String getYear() {
            return year;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * summaryId is the only numeric key of an entry.
             */
            private int summaryId;
            private String month;
            private String name;

            public int getSummaryId() {
                return summaryId;
            }

            public String getMonth() {
                return month;
            }

            public String getName() {
                return name;
            }
        }
    }
}
