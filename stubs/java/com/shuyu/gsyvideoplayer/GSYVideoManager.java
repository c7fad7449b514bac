/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): leaves a full-window player.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 播放器管理。
 */
public class GSYVideoManager {

    /**
     * 若 Activity 中有全屏播放器，退出全屏并返回 true。
     */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                ((GSYVideoPlayer) child).exitWindowFullscreen();
                return true;
            }
        }
        return false;
    }
}
