/*
 * Stand-in for MagicIndicator (not served by any registry here): a line under the selected
 * title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 底部横线。MODE_MATCH_EDGE 与标题等宽；MODE_WRAP_CONTENT 与文字等宽，两端各加 xOffset。
 * 滑动中在两个标题之间按比例过渡。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * onPageScrolled stores position and fraction and redraws. onDraw blends the edges of that
     * title and the next by the fraction and fills a lineHeight-tall bar along the bottom. It
     * draws nothing without a title container or with position out of range.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewGroup titles;
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float xOffset;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 只用第一个颜色。
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    @Override
    public void setTitleContainer(ViewGroup titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position < 0 || position >= titles.getChildCount()) {
            return;
        }
        float[] from = bounds(titles.getChildAt(position));
        float[] to = position + 1 < titles.getChildCount() ? bounds(titles.getChildAt(position + 1)) : from;
        float left = from[0] + (to[0] - from[0]) * positionOffset;
        float right = from[1] + (to[1] - from[1]) * positionOffset;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float[] bounds(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView tv = (TextView) title;
            float center = (left + right) / 2;
            float half = tv.getPaint().measureText(tv.getText().toString()) / 2 + xOffset;
            left = center - half;
            right = center + half;
        }
        return new float[]{left, right};
    }
}
