/*
 * Shows a score as five star images. When a listener is set, tapping a star sets the score to that
 * star's number: the tap updates the stars through setStar and then notifies the listener. Without
 * a listener, taps do nothing and the bar only displays.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分：点第 n 颗星评 n 分；未设置监听时只显示
 */
public class RatingBar extends LinearLayout {

    private static final int COUNT = 5;
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT; i++) {
            // Captured per star: the third star (i = 2) gives score 3.
            final int score = i + 1;
            ImageView starIv = new ImageView(context);
            starIv.setPadding(padding, 0, padding, 0);
            starIv.setOnClickListener(v -> {
                if (onRatingChangeListener == null) return;
                setStar(score);
                onRatingChangeListener.onRatingChange(score);
            });
            addView(starIv);
        }
        // The children must exist before this call, since setStar reads them by index.
        setStar(0);
    }

    public float getStar() {
        return star;
    }

    /**
     * A star shows filled while its number is at most the score (rounded).
     */
    public void setStar(float star) {
        this.star = star;
        // Star i is filled when i is below the rounded score: 3.5 rounds to 4 and fills four
        // stars, while 3.4 fills three.
        for (int i = 0; i < COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(star)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
