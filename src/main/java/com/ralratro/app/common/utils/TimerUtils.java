package com.ralratro.app.common.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器：按周期给 Handler 发送空消息
 */
public final class TimerUtils {

    private Timer timer;

    public static TimerUtils newInstance() {
        return new TimerUtils();
    }

    /**
     * Sends message 0 to the handler after delay ms and then every period ms. A running timer is
     * stopped first.
     */
    public void start(long delay, long period, final Handler handler) {
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, delay, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
