package com.ralratro.app.patriarch.event;

//刷新订单的事件
public class RefreshOrderEvent {
}
