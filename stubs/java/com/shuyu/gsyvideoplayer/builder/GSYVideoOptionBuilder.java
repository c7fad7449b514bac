/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): the option builder that
 * sets a player up.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 播放配置。手势、自动旋转、锁定横屏、全屏动画和边播边缓存这些选项在此不起作用，只接受调用。
 */
public class GSYVideoOptionBuilder {
    private String url;
    private String title;
    private View thumb;
    private boolean thumbPlay;
    private GSYSampleCallBack callBack;
    private GSYVideoProgressListener progressListener;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String title) {
        this.title = title;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View thumb) {
        this.thumb = thumb;
        return this;
    }

    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean auto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    /**
     * Ignored in this stub, while the library's full-screen mode follows the video's width and
     * height when this is set.
     */
    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFull) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) {
        return this;
    }

    /**
     * Ignored in this stub, while the library then shows a lock button in full screen.
     */
    public GSYVideoOptionBuilder setNeedLockFull(boolean needLock) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) {
        return this;
    }

    /**
     * Applies only the five stored values to the player.
     */
    public void build(GSYVideoPlayer player) {
        player.setUp(url, title);
        player.setThumbImageView(thumb);
        player.setThumbPlay(thumbPlay);
        player.setVideoAllCallBack(callBack);
        player.setGSYVideoProgressListener(progressListener);
    }
}
