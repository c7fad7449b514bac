/*
 * Draws a small filled dome in a fixed colour at a fixed size. onMeasure ignores the parent's
 * measure specs and uses the dp48 by dp11 dimensions. It also sizes an oval four times as tall as
 * the view. onDraw fills that whole oval, and the view bounds show only its top quarter.
 */
package com.ralratro.app.patriarch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.patriarch.R;

public class HomeIndicator extends View {

    private int width, height;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mRectF = new RectF();

    public HomeIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(AppUtils.getIdColor(R.color.colorEDA900));
    }

    public HomeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(AppUtils.getIdColor(R.color.colorEDA900));
    }

    public HomeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(AppUtils.getIdColor(R.color.colorEDA900));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so layout parameters cannot resize this view.
        width = AppUtils.getIdDimenOfPx(R.dimen.dp48);
        height = AppUtils.getIdDimenOfPx(R.dimen.dp11);
        setMeasuredDimension(width, height);

        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = width;
        // Four times the height: with an 11 dp view the oval is 44 dp tall and only its top 11 dp
        // shows.
        mRectF.bottom = height * 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 360 degree sweep starting at 180 fills the entire oval; the visible shape comes from
        // the view's bounds.
        canvas.drawArc(mRectF, 180, 360, true, mPaint);
    }
}
