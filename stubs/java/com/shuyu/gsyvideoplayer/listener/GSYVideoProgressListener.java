/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): the progress listener.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * 播放进度：progress 与 secProgress（缓冲）为百分比，时间为毫秒。
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
