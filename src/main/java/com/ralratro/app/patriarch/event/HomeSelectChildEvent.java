package com.ralratro.app.patriarch.event;

/**
 * 选择孩子事件，Home
 */

public class HomeSelectChildEvent {
}
