/*
 * Reply shape for the video guidance request: code and msg, plus one data object that pairs the
 * child's age with the list of guidance videos. The age arrives as three separate ints, not as a
 * date string.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 视频指导（api/video/guidanceList）：孩子年龄和视频列表
 */
public class ScreenGuidelineBean {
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
         * Stays null when the reply carries no studentAge, and getStudentAge then returns null.
         */
        private StudentAgeBean studentAge;
        private List<VideoListBean> videoList;

        public StudentAgeBean getStudentAge() {
            return studentAge;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        /**
         * Year, month and day as separate ints, each 0 when missing.
         */
        public static class StudentAgeBean {
            private int year;
            private int month;
            private int day;

            public int getYear() {
                return year;
            }

            public int getMonth() {
                return month;
            }

            public int getDay() {
                return day;
            }
        }

        /**
         * One video: title, cover image, playable URL and description, all kept as the strings
         * received.
         */
        public static class VideoListBean {
            private String title;
            private String image;
            private String videoUrl;
            private String describe;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getDescribe() {
                return describe;
            }
        }
    }
}
