/*
 * Holds a title, an image string and a list of description lines, plus code and msg. Unlike the
 * other response beans here, title, img and desc have setters, so callers can fill one in by hand;
 * code and msg stay read-only.
 */
package com.ralratro.app.patriarch.bean;

import java.util.List;

/**
 * 食谱菜品的营养元素：标题、图片和食材说明（api/cookbook/detail，也由每周食谱页自行组装）
 */
public class BusinessElementsBean {
    private int code;
    private String msg;
    private String title;
    private String img;
    private List<String> desc;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }
}
