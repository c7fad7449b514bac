/*
 * Field-less marker event: its type alone carries the signal.
 */
package com.ralratro.app.patriarch.event;

public class RefreshChatListEvent {
}
