/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): the player's callback with
 * empty defaults.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * 播放回调，按需覆写。objects 为 [title]。
 */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
