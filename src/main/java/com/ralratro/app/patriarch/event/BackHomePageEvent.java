package com.ralratro.app.patriarch.event;

/**
 * 回到首页的事件：专家、订单等页面收到后关闭，HomeActivity 切到 index 所指的底部标签（0 首页）
 */
public class BackHomePageEvent {

    private int index;

    public int getIndex() {
        return index;
    }
}
