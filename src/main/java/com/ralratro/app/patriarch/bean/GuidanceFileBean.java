/*
 * Holds a guidance reply whose data is a list of per-year groups, and each group carries its own
 * list of records. A caller reaches a record through getData() and then a group's getList().
 * Either list stays null when it is never filled, so check both before iterating.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 成长档案：按年份分组的指导记录（api/guidance/record）
 */
public class GuidanceFileBean {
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
        private int year;
        private List<ListBean> list;

        public int getYear() {
            return year;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String data;
            private String message;
            /**
             * type is an int whose values are not defined in this class, and it reads 0 when the
             * key is absent.
             */
            private int type;

            public int getId() {
                return id;
            }

            public String getData() {
                return data;
            }

            public String getMessage() {
                return message;
            }

            public int getType() {
                return type;
            }
        }
    }
}
