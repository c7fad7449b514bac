package com.ralratro.app.patriarch.event;

/**
 * @ Describe:         注册成功事件
 */

public class RegistSuccessEvent {
}
