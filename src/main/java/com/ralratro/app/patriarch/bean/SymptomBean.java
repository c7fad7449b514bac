/*
 * The outer class only scopes DataBean, which holds one symptom string and can be written to a
 * Parcel and rebuilt from one.
 */
package com.ralratro.app.patriarch.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专家擅长的症状标签；DataBean 经 Intent 传给确认订单页，所以是 Parcelable
 */
public class SymptomBean {

    public static class DataBean implements Parcelable {
        private String symptom;

        /**
         * The no-argument constructor leaves symptom null until setSymptom is called.
         */
        public DataBean() {
        }

        /**
         * Reads back the one string that writeToParcel wrote; if fields are added, reads and
         * writes must stay in the same order.
         */
        protected DataBean(Parcel in) {
            symptom = in.readString();
        }

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(symptom);
        }

        /**
         * Android looks up this static CREATOR to rebuild instances from a Parcel, and newArray
         * supplies typed arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
