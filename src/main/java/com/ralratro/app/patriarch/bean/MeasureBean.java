/*
 * Holds one morning check result: identity, temperature, height and weight, six symptom codes and
 * three image strings. The codes are plain ints rather than an enum, so screens compare them with
 * the numbers noted on the fields. A missing key leaves an int at 0, which matches none of the
 * listed states.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 晨检测量结果（api/measure/morningCheck）
 */
public class MeasureBean {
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
        private String avatorUrl;
        private String name;
        private String age;
        // 体温状态：1 正常，其他异常
        private int temperatureStatus;
        /**
         * temperature is kept as text and is never parsed in this class; the numeric state lives
         * in temperatureStatus.
         */
        private String temperature;
        /**
         * height and weight are doubles, while age is a String.
         */
        private double height;
        private double weight;
        // 以下各项：1 正常;2 异常（指甲：2 过长，3 过短）
        private int mouth_herpes;
        private int wound;
        private int cough;
        /**
         * nail is the only code with more than two states. A check for "not 1" therefore catches
         * both 2 and 3, and telling too long from too short needs the exact value.
         */
        private int nail;
        private int herpes;
        private int hand_herpes;
        private String morningCheckImage;
        private String handCheckImage;
        private String mouthCheckImage;

        public String getAvatorUrl() {
            return avatorUrl;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public int getTemperatureStatus() {
            return temperatureStatus;
        }

        public String getTemperature() {
            return temperature;
        }

        public double getHeight() {
            return height;
        }

        public double getWeight() {
            return weight;
        }

        public int getMouth_herpes() {
            return mouth_herpes;
        }

        public int getWound() {
            return wound;
        }

        public int getCough() {
            return cough;
        }

        public int getNail() {
            return nail;
        }

        public int getHerpes() {
            return herpes;
        }

        public int getHand_herpes() {
            return hand_herpes;
        }

        public String getMorningCheckImage() {
            return morningCheckImage;
        }

        public String getHandCheckImage() {
            return handCheckImage;
        }

        public String getMouthCheckImage() {
            return mouthCheckImage;
        }
    }
}
