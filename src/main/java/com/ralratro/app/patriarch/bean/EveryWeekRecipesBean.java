/*
 * Read-only response for one day's menu: six dish lists, one per meal and one per _j variant of
 * each meal. All six share the BreakfastBean type, so the same item binding can handle any of
 * them.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 某天的食谱：三餐和加餐（api/cookbook/index）
 */
public class EveryWeekRecipesBean {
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
         * None of the six lists is initialised here, so any may be null and callers should check
         * before iterating.
         */
        private List<BreakfastBean> breakfast;
        private List<BreakfastBean> breakfast_j;
        private List<BreakfastBean> lunch;
        private List<BreakfastBean> lunch_j;
        private List<BreakfastBean> dinner;
        private List<BreakfastBean> dinner_j;

        public List<BreakfastBean> getBreakfast() {
            return breakfast;
        }

        public List<BreakfastBean> getBreakfast_j() {
            return breakfast_j;
        }

        public List<BreakfastBean> getLunch() {
            return lunch;
        }

        public List<BreakfastBean> getLunch_j() {
            return lunch_j;
        }

        public List<BreakfastBean> getDinner() {
            return dinner;
        }

        public List<BreakfastBean> getDinner_j() {
            return dinner_j;
        }

        /**
         * Also the element type of the lunch, dinner and _j lists. Each dish has an int book_id, a
         * dishes_name, an img_url string and a list of foodPortion lines.
         */
        public static class BreakfastBean {
            private int book_id;
            private String dishes_name;
            private String img_url;
            private List<String> foodPortion;

            public int getBook_id() {
                return book_id;
            }

            public String getDishes_name() {
                return dishes_name;
            }

            public String getImg_url() {
                return img_url;
            }

            public List<String> getFoodPortion() {
                return foodPortion;
            }
        }
    }
}
