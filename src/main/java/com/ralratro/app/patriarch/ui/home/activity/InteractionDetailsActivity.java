/*
 * Plays a single video with its title, thumbnail and description, all taken from the launching
 * intent. A StandardGSYVideoPlayer is configured once in init, and OrientationUtils stays disabled
 * until the player reports it is prepared, so rotation and fullscreen only follow actual playback.
 * Lifecycle callbacks send pause, resume and release to whichever player is on screen, the inline
 * one or the fullscreen one. Back first returns to portrait and leaves fullscreen before closing
 * the activity.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.patriarch.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 互动视频详情
 */
public class InteractionDetailsActivity extends BaseActivity {
    private StandardGSYVideoPlayer videoLlv;
    private OrientationUtils orientationUtils;
    /**
     * Set when playback is prepared or the activity resumes and cleared on pause; configuration
     * changes reach the player only while it is true.
     */
    private boolean isPlay = false;

    /**
     * 该页面创建的静态方法
     *
     */
    public static void open(Context context, String title, String thumb, String videoUrl, String desc, int source) {
        Intent intent = new Intent(context, InteractionDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("thumb", thumb);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("desc", desc);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarDrawable() {
        // Source 0 gets its own status bar drawable; any other value, including a missing extra
        // that defaults to 1, keeps the base one.
        return getIntent().getIntExtra("source", 1) == 0 ? R.drawable.title_bg_main_1fa62b : super.setStatusBarDrawable();
    }

    @Override
    protected void init() {
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String title = getIntent().getStringExtra("title");
        setMidTitle(title);
        TextView descTv = findViewById(R.id.tv_interaction_details_desc);
        String desc = getIntent().getStringExtra("desc");
        // An empty or missing description shows the "none" string resource instead.
        descTv.setText(TextUtils.isEmpty(desc) ? AppUtils.getIdString(R.string.none) : desc);

        videoLlv = findViewById(R.id.llv_interaction_details);

        // The player's own title and back button are hidden because the activity's title bar
        // already shows the title.
        videoLlv.getTitleTextView().setVisibility(View.GONE);
        videoLlv.getBackButton().setVisibility(View.GONE);

        orientationUtils = new OrientationUtils(this, videoLlv);
        // Disabled until onPrepared so the screen cannot rotate before a video is playing.
        orientationUtils.setEnable(false);

        // Thumbnail shown before playback, cropped to fill, with default_video passed to
        // GlideUtils as the fallback image.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadWithActivity(getIntent().getStringExtra("thumb"), this, R.drawable.default_video, imageView);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Automatic rotation and automatic fullscreen are off, so fullscreen is entered only
        // through the button handler below.
        gsyVideoOption.setThumbImageView(imageView)
                .setThumbPlay(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Restores portrait orientation after fullscreen is exited.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).build(videoLlv);

        // Forces landscape through orientationUtils, then opens the player in a full window that
        // hides both the action bar and the status bar.
        videoLlv.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接横屏
                orientationUtils.resolveByClick();
                // 第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoLlv.startWindowFullscreen(mContext, true, true);
            }
        });
    }

    /**
     * In fullscreen the library plays in a separate full-window player, so lifecycle calls must go
     * to that player while it exists.
     */
    private GSYVideoPlayer getCurPlay() {
        if (videoLlv.getFullWindowPlayer() != null) {
            return videoLlv.getFullWindowPlayer();
        }
        return videoLlv;
    }

    @Override
    protected void onPause() {
        getCurPlay().onVideoPause();
        super.onPause();
        // Cleared so rotations that happen while paused are not forwarded to the player.
        isPlay = false;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        isPlay = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPlay) {
            videoLlv.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player on screen and detaches orientation listening before the activity is
        // destroyed.
        getCurPlay().release();
        orientationUtils.releaseListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first. If a full-window player was closed, the back press is
        // consumed and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_details;
    }
}
