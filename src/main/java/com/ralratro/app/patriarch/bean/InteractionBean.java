/*
 * Holds the course list reply, where each DataBean is Parcelable so a course can travel in a
 * Parcel such as an Intent extra. The Parcel constructor and writeToParcel must handle the fields
 * in the same order and with the same types, because a Parcel carries no field names.
 * setWatchCount lets the count change on the object in hand.
 */
package com.ralratro.app.patriarch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 培训课程（视频、音频）列表（api/video/videoList）；条目可放进 Intent
 */
public class InteractionBean {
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

    public static class DataBean implements Parcelable {
        private int id;
        private int categoryId;
        private String title;
        private String image;
        private String url;
        private String describe;
        private String duration;
        private int watchCount;

        /**
         * Reads in exactly the order writeToParcel writes: two ints, then title, image, url,
         * describe and duration as strings, then watchCount. A new field must go in at the same
         * position in both methods, or every later field is read from the wrong slot.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            categoryId = in.readInt();
            title = in.readString();
            image = in.readString();
            url = in.readString();
            describe = in.readString();
            duration = in.readString();
            watchCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(categoryId);
            dest.writeString(title);
            dest.writeString(image);
            dest.writeString(url);
            dest.writeString(describe);
            dest.writeString(duration);
            dest.writeInt(watchCount);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * The Parcelable contract finds this static CREATOR field by name to rebuild DataBeans,
         * and newArray builds typed arrays of them.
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

        public int getId() {
            return id;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDuration() {
            return duration;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }
    }
}
