/*
 * Mutable holder for a single long time value, set and read through its accessors.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 每周食谱日期条中的一天（毫秒时间）
 */
public class EveryWeekRecipesDateBean {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
