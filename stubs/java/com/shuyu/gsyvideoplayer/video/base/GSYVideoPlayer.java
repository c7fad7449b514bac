/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): the player view, over
 * android.media.MediaPlayer.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * 播放器视图：TextureView 上的 MediaPlayer，叠加缩略图、返回键、标题、播放键和全屏键。
 * 全屏时本视图移入 Activity 的 content 铺满窗口，退出时放回原处。
 */
public class GSYVideoPlayer extends FrameLayout {
    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, COMPLETE = 4, ERROR = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private final FrameLayout thumbFl;
    private final ImageView backIv, startIv, fullIv;
    private final TextView titleTv;
    private MediaPlayer player;
    private Surface surface;
    private int state = IDLE;
    private boolean pauseWhenPrepared;
    private int buffered, videoW, videoH;
    private String url, title;
    private boolean thumbPlay;
    private GSYSampleCallBack callBack;
    private GSYVideoProgressListener progressListener;
    /*全屏前的父布局、位置和参数*/
    private ViewGroup oldParent;
    private int oldIndex, oldBackVisibility;
    private ViewGroup.LayoutParams oldParams;
    private boolean hidStatusBar, hidActionBar;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == PLAYING) {
                reportProgress();
                handler.postDelayed(this, 500);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbFl = new FrameLayout(context);
        thumbFl.setOnClickListener(v -> {
            if (thumbPlay) {
                clickStart();
            }
        });
        addView(thumbFl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout topLl = new LinearLayout(context);
        topLl.setGravity(Gravity.CENTER_VERTICAL);
        backIv = new ImageView(context);
        backIv.setImageResource(android.R.drawable.ic_menu_revert);
        backIv.setOnClickListener(v -> {
            if (isIfCurrentIsFullscreen()) {
                exitWindowFullscreen();
            } else {
                activityOf(getContext()).onBackPressed();
            }
        });
        topLl.addView(backIv, dp(40), dp(40));
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setSingleLine(true);
        topLl.addView(titleTv);
        addView(topLl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startIv = new ImageView(context);
        startIv.setImageResource(android.R.drawable.ic_media_play);
        startIv.setOnClickListener(v -> clickStart());
        addView(startIv, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        fullIv = new ImageView(context);
        fullIv.setImageResource(android.R.drawable.ic_menu_zoom);
        fullIv.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        addView(fullIv, new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.END));
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        titleTv.setText(title);
    }

    public void setThumbImageView(View view) {
        thumbFl.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbFl.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public TextView getTitleTextView() {
        return titleTv;
    }

    public ImageView getBackButton() {
        return backIv;
    }

    public ImageView getFullscreenButton() {
        return fullIv;
    }

    /**
     * 从头准备并播放当前 url，准备好后回调 onPrepared。
     */
    public void startPlayLogic() {
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            if (pauseWhenPrepared) {
                state = PAUSED;
            } else {
                mp.start();
                state = PLAYING;
                handler.post(progressTask);
            }
            thumbFl.setVisibility(GONE);
            updateStartButton();
            if (callBack != null) {
                callBack.onPrepared(url, title);
            }
        });
        player.setOnCompletionListener(mp -> {
            reportProgress();
            state = COMPLETE;
            handler.removeCallbacks(progressTask);
            thumbFl.setVisibility(VISIBLE);
            updateStartButton();
            if (callBack != null) {
                callBack.onAutoComplete(url, title);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail();
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> buffered = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoW = width;
            videoH = height;
            fitVideo(getWidth(), getHeight());
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        state = PREPARING;
        pauseWhenPrepared = false;
        updateStartButton();
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    public void onVideoPause() {
        if (state == PLAYING) {
            player.pause();
            state = PAUSED;
            handler.removeCallbacks(progressTask);
            updateStartButton();
        } else if (state == PREPARING) {
            pauseWhenPrepared = true;
        }
    }

    public void onVideoResume() {
        if (state == PAUSED) {
            player.start();
            state = PLAYING;
            handler.post(progressTask);
            updateStartButton();
        } else if (state == PREPARING) {
            pauseWhenPrepared = false;
        }
    }

    /**
     * 准备中、播放中或暂停中。
     */
    public boolean isInPlayingState() {
        return state == PREPARING || state == PLAYING || state == PAUSED;
    }

    public long getDuration() {
        return state == PLAYING || state == PAUSED || state == COMPLETE ? player.getDuration() : 0;
    }

    public void seekTo(long position) {
        if (state == PLAYING || state == PAUSED) {
            player.seekTo((int) position);
            reportProgress();
        }
    }

    public void release() {
        releasePlayer();
        state = IDLE;
        thumbFl.setVisibility(VISIBLE);
        updateStartButton();
    }

    /**
     * 全屏：本视图移入 Activity 的 content 铺满窗口；已全屏时退出全屏。
     */
    public void startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        // This stub moves this same view into the activity's content, so getFullWindowPlayer
        // returns this view. The library instead builds a separate fullscreen player, returns it,
        // and leaves this view in place.
        if (isIfCurrentIsFullscreen()) {
            exitWindowFullscreen();
            return;
        }
        Activity activity = activityOf(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        oldParent = (ViewGroup) getParent();
        oldIndex = oldParent.indexOfChild(this);
        oldParams = getLayoutParams();
        oldParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        oldBackVisibility = backIv.getVisibility();
        backIv.setVisibility(VISIBLE);
        hidStatusBar = hideStatusBar;
        if (hideStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        hidActionBar = hideActionBar && actionBar != null && actionBar.isShowing();
        if (hidActionBar) {
            actionBar.hide();
        }
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title);
        }
    }

    /**
     * 退出全屏，放回原布局。
     */
    public void exitWindowFullscreen() {
        Activity activity = activityOf(getContext());
        ((ViewGroup) getParent()).removeView(this);
        oldParent.addView(this, oldIndex, oldParams);
        oldParent = null;
        backIv.setVisibility(oldBackVisibility);
        if (hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hidActionBar) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return oldParent != null;
    }

    /**
     * 全屏时即本视图，否则 null。
     */
    public GSYVideoPlayer getFullWindowPlayer() {
        return isIfCurrentIsFullscreen() ? this : null;
    }

    /**
     * 横屏进入全屏，竖屏退出全屏。
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (isIfCurrentIsFullscreen()) {
            exitWindowFullscreen();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitVideo(w, h);
    }

    /**
     * 按视频宽高比缩放画面，居中。
     */
    private void fitVideo(int w, int h) {
        if (videoW == 0 || videoH == 0 || w == 0 || h == 0) {
            return;
        }
        float scale = Math.min(w * 1f / videoW, h * 1f / videoH);
        textureView.setLayoutParams(new LayoutParams((int) (videoW * scale), (int) (videoH * scale), Gravity.CENTER));
    }

    private void clickStart() {
        if (state == PLAYING) {
            onVideoPause();
        } else if (state == PAUSED) {
            onVideoResume();
        } else if (state != PREPARING) {
            startPlayLogic();
        }
    }

    private void fail() {
        state = ERROR;
        handler.removeCallbacks(progressTask);
        updateStartButton();
        if (callBack != null) {
            callBack.onPlayError(url, title);
        }
    }

    private void reportProgress() {
        if (progressListener == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        progressListener.onProgress(duration > 0 ? (int) (position * 100L / duration) : 0, buffered, position, duration);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        buffered = 0;
    }

    private void updateStartButton() {
        startIv.setImageResource(state == PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
