/*
 * Makes the view square by measuring its height with the width's measure spec.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形 ImageView：高度等于宽度
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width of 300 px, both sides come out 300 px; the height spec from the
        // layout is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
