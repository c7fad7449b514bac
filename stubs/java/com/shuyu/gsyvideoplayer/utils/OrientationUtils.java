/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): turns the activity between
 * portrait and landscape, by click or, while enabled, by the sensor.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 屏幕方向：启用时随设备转动切换横竖屏（只在转动到新方向时切换）。
 */
public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean land;
    private int lastSensor = -1;

    /**
     * The player argument is ignored by this stub, unlike the library's OrientationUtils, which
     * keeps the player it is given.
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degree) {
                int sensor = degree == ORIENTATION_UNKNOWN ? -1 : degree < 30 || degree > 330
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : degree > 240 && degree < 300
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : degree > 60 && degree < 120
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : -1;
                if (sensor != -1 && sensor != lastSensor) {
                    lastSensor = sensor;
                    apply(sensor);
                }
            }
        };
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /**
     * 横竖屏互换。
     */
    public void resolveByClick() {
        apply(land ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 回到竖屏。
     */
    public void backToProtVideo() {
        if (land) {
            apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
        listener.disable();
    }

    private void apply(int orientation) {
        land = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.setRequestedOrientation(orientation);
    }
}
