/*
 * Plays a list of audio tracks passed in through the intent, starting at a chosen index, with
 * play/pause, previous/next and drag-to-seek controls. The GSY player is set up once from a shared
 * option builder. Changing tracks runs swapInfo for the title, cover and progress reset, then
 * swapUrl, which releases the player and rebuilds it from that builder with the new URL. The
 * isPlay flag is shared by the lifecycle callbacks, the play button and swapUrl, and decides
 * whether a newly loaded track starts by itself.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.widget.AudioProgressBar;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

public class AudioStorePlayActivity extends BaseActivity {
    private StandardGSYVideoPlayer audioPlayer;
    private ArrayList<InteractionBean.DataBean> audioList;
    /**
     * Index into audioList of the current track; previous/next clamp it to 0 through size - 1.
     */
    private int position = 0;
    private AudioProgressBar progressPb;
    /**
     * Kept so swapUrl can rebuild the player for a new track with the same options and callbacks,
     * changing only the URL.
     */
    private GSYVideoOptionBuilder builder;
    private ImageView playIv, lastIv, nextIv;
    /**
     * Whether playback should be running. It starts true, matching the automatic start in init.
     * Pause clears it, resume and taps on the play button change it, and swapUrl reads it to
     * decide whether to start the next track.
     */
    private boolean isPlay = true;

    /**
     * Passes the list as a parcelable array list under "audioList" and the start index under
     * "position"; init reads both back with those same keys.
     */
    public static void open(Context context, ArrayList<InteractionBean.DataBean> dataList, int position) {
        Intent intent = new Intent(context, AudioStorePlayActivity.class);
        intent.putParcelableArrayListExtra("audioList", dataList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_store_play;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    protected void onPause() {
        // Pauses the player and clears isPlay, so a track switch made while paused does not start
        // playback.
        audioPlayer.onVideoPause();
        super.onPause();
        isPlay = false;
    }

    @Override
    protected void onResume() {
        audioPlayer.onVideoResume();
        super.onResume();
        isPlay = true;
    }

    @Override
    protected void onDestroy() {
        // Frees the player's resources when the screen is destroyed.
        audioPlayer.release();
        super.onDestroy();
    }

    protected void init() {
        audioPlayer = findViewById(R.id.llv_audio_store);
        audioList = getIntent().getParcelableArrayListExtra("audioList");
        position = getIntent().getIntExtra("position", 0);
        progressPb = findViewById(R.id.pb_audio_store_play_progress);
        lastIv = findViewById(R.id.iv_audio_store_play_last);
        playIv = findViewById(R.id.iv_audio_store_play_pause);
        nextIv = findViewById(R.id.iv_audio_store_play_next);
        // Runs only after progressPb, lastIv and nextIv are looked up, because swapInfo writes the
        // progress text and sets the enabled state of both arrow buttons.
        swapInfo(audioList.get(position));

        builder = new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setUrl(audioList.get(position).getUrl())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // At the end of a track nothing moves on to the next one; the button
                        // returns to the play icon and isPlay is cleared, so the next tap restarts
                        // playback.
                        isPlay = false;
                        GlideUtils.loadWithActivity(R.drawable.audio_play, AudioStorePlayActivity.this, playIv);
                        InteractionBean.DataBean audio = audioList.get(position);
                        progressPb.setProgressText(audio.getDuration() + "/" + audio.getDuration());
                    }
                }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        progressPb.setProgress(progress);
                        // Turns milliseconds into zero-padded mm:ss. For example, currentPosition
                        // 125000 gives 2 min and (125000 - 120000) / 1000 = 5 s, and duration
                        // 200000 gives 3 min 20 s, so the text reads "02:05/03:20".
                        long currentMin = currentPosition / 1000 / 60;
                        long currentSec = (currentPosition - currentMin * 1000 * 60) / 1000;
                        long maxMin = duration / 1000 / 60;
                        long maxSec = (duration - maxMin * 1000 * 60) / 1000;
                        String text = String.format("%02d", currentMin) + ":" + String.format("%02d", currentSec) + "/" +
                                String.format("%02d", maxMin) + ":" + String.format("%02d", maxSec);
                        progressPb.setProgressText(text);
                    }
                });
        builder.build(audioPlayer);
        // With an empty URL the player is built but never started, and the button shows the play
        // icon.
        if (!TextUtils.isEmpty(audioList.get(position).getUrl())) {
            audioPlayer.startPlayLogic();
        } else {
            GlideUtils.loadWithActivity(R.drawable.audio_play, this, playIv);
        }
        ViewUtils.setOnClickListener(playIv, v -> {
            // The flag is flipped before the branch, so true here means the user asked to play.
            // With an empty URL that request only changes the flag.
            isPlay = !isPlay;
            if (isPlay) {
                if (!TextUtils.isEmpty(audioList.get(position).getUrl())) {
                    // A player that is already in a playing state is resumed from where it paused;
                    // otherwise playback starts again from the beginning of the track.
                    if (audioPlayer.isInPlayingState()) {
                        audioPlayer.onVideoResume();
                    } else {
                        audioPlayer.startPlayLogic();
                    }
                    GlideUtils.loadWithActivity(R.drawable.audio_pause, AudioStorePlayActivity.this, playIv);
                }
            } else {
                audioPlayer.onVideoPause();
                GlideUtils.loadWithActivity(R.drawable.audio_play, AudioStorePlayActivity.this, playIv);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_audio_store_play_last), v -> {
            swapLast();
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_audio_store_play_next), v -> {
            swapNext();
        });
        progressPb.setOnDragMoveListener(move -> {
            // Maps the drag position to a fraction of the bar's maximum and then to a time in the
            // track. For example, move 50 with max 100 on a 200000 ms track seeks to 100000 ms.
            float progress = move * 1.0f / progressPb.getMax();
            long seekTime = (long) (audioPlayer.getDuration() * progress);
            audioPlayer.seekTo(seekTime);
        });
    }

    /**
     * 上一首
     */
    private void swapLast() {
        // At index 0 the position is clamped to 0, so the first track is reloaded and restarted.
        position--;
        if (position < 0) {
            position = 0;
        }
        swapInfo(audioList.get(position));
        swapUrl(audioList.get(position));
    }

    /**
     * 下一首
     */
    private void swapNext() {
        position++;
        // Past the last index the position is clamped back to size - 1, so the last track is
        // reloaded.
        if (position == audioList.size()) {
            position = audioList.size() - 1;
        }
        swapInfo(audioList.get(position));
        swapUrl(audioList.get(position));
    }


    /**
     * 替换信息
     */
    private void swapInfo(InteractionBean.DataBean audio) {
        // Shows the track's cover, with default_audio as the placeholder image, and its title. It
        // resets the progress to 00:00 against the track's duration, then enables or dims the
        // previous/next buttons from the current position.
        ImageView thumbIv = findViewById(R.id.iv_audio_store_play_thumb);
        GlideUtils.loadWithActivity(audio.getImage(), this, R.drawable.default_audio, thumbIv);
        ((TextView) findViewById(R.id.tv_audio_store_play_title)).setText(audio.getTitle());
        progressPb.setProgressText("00:00/" + audio.getDuration());
        progressPb.setProgress(0);
        swapLastEnable(position > 0);
        swapNextEnable(position < audioList.size() - 1);
    }

    /**
     * 切换播放
     */
    private void swapUrl(InteractionBean.DataBean audio) {
        // With an empty url, the old track is released and not rebuilt; the icon shows play.
        if (TextUtils.isEmpty(audio.getUrl())) {
            audioPlayer.release();
            GlideUtils.loadWithActivity(R.drawable.audio_play, this, playIv);
        } else {
            // The old track is always released first. The player is then rebuilt with the new URL,
            // and playback starts 300 ms later, but only if isPlay is true.
            audioPlayer.release();
            builder.setUrl(audio.getUrl()).build(audioPlayer);
            if (isPlay) {
                audioPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioPlayer.startPlayLogic();
                    }
                }, 300);
            }
        }
    }

    /**
     * 是否可以点击上一首
     */
    private void swapLastEnable(boolean enable) {
        // Besides turning clicks on or off, this fades the icon. mutate() gives the drawable its
        // own state, so the alpha change does not carry over to other users of the same image. A
        // disabled icon gets (int)(255 * 0.39) = 99.
        lastIv.setEnabled(enable);
        if (enable) {
            lastIv.getDrawable().mutate().setAlpha(255);
        } else {
            lastIv.getDrawable().mutate().setAlpha((int) (255 * 0.39));
        }
    }

    /**
     * 是否可以点击下一首
     */
    private void swapNextEnable(boolean enable) {
        // Same as swapLastEnable, but for the next button: full alpha 255 when enabled, 99 when
        // disabled.
        nextIv.setEnabled(enable);
        if (enable) {
            nextIv.getDrawable().mutate().setAlpha(255);
        } else {
            nextIv.getDrawable().mutate().setAlpha((int) (255 * 0.39));
        }
    }

}
