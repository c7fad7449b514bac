package com.ralratro.app.patriarch.event;

/**
 * 描述：刷新消息的事件
 */
public class RefreshMsgUnReadEvent {
}
