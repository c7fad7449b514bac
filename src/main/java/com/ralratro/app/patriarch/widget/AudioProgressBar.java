/*
 * A ProgressBar subclass that draws a horizontal track in two colours, with a pill-shaped label at
 * the boundary showing progress text; dragging the label changes the progress. The constructor
 * reads XML attributes. onMeasure sizes the view and fixes the vertical extent of the three
 * rectangles. onDraw places them horizontally from the current progress and draws them.
 * onTouchEvent turns label drags into setProgress calls and OnDragMoveListener notifications. The
 * text is generated as a percentage until setProgressText supplies fixed text.
 */
package com.ralratro.app.patriarch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.ralratro.app.patriarch.R;

public class AudioProgressBar extends ProgressBar {
    /**
     * 默认设置
     */
    private static final int DEFAULT_PROGRESS_VIEW_WIDTH = 200;       // 默认宽度 dp
    private static final int DEFAULT_PROGRESS_TEXT_SIZE = 10;  // 进度文字大小 sp
    private static final int DEFAULT_PROGRESS_TEXT_COLOR = 0xffd3d6da; // 默认文字颜色
    /**
     * Used as the default of getDimension without going through dp2px, so this default is 10 px
     * rather than 10 dp.
     */
    private static final int DEFAULT_PROGRESS_TEXT_OFFSET = 10; // 默认进度文字左右偏移

    private static final int DEFAULT_PROGRESS_REACH_HEIGHT = 10; // 默认已完成进度高度 dp
    private static final int DEFAULT_PROGRESS_REACH_COLOR = 0xfffc00d1; // 默认已完成进度颜色

    private static final int DEFAULT_PROGRESS_UNREACH_HEIGHT = 10; // 默认未完成进度高度 dp
    private static final int DEFAULT_PROGRESS_UNREACH_COLOR = 0xffd3d6da; // 默认未完成进度颜色

    private String progressText = null; // 当然进度
    private int textSize;
    private int textColor;
    private int textOffset;
    /**
     * May be replaced by the text_bg_color attribute. The constructor copies it into textBgPaint
     * only after getStyleableAttr has run.
     */
    private int textBgColor = 0xffeda900; // 默认背景色
    private Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔 正在播放进度的画笔 文字背景色
    private RectF textBgRect = new RectF(); // 文字背景

    private int unReachHeight;
    private int unReachColor;
    private Paint mPaint = new Paint(); //  画笔
    private RectF unReachRect = new RectF(); // 矩形 未完成进度的

    private int reachHeight;
    private int reachColor;
    private RectF reachRect = new RectF(); // 矩形，已经完成进度的

    private OnDragMoveListener onDragMoveListener; //拖动监听器

    /**
     * Recomputed in every onDraw. It sets the label's width and where the unreached track starts.
     */
    private int textWidth = 0;
    /**
     * While true, onDraw replaces progressText with the percentage. setProgressText turns it off.
     */
    private boolean isAutoSetText = true;
    private boolean isTouchDown = false;
    /**
     * Offset of the finger from the label's left edge at ACTION_DOWN. It is subtracted during
     * moves so the label does not jump under the finger.
     */
    private float touchDistanceX = 0;

    public AudioProgressBar(Context context) {
        this(context, null);
    }

    public AudioProgressBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AudioProgressBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // 获得自定义属性。
        getStyleableAttr(attr);

        this.textBgPaint.setColor(textBgColor);
        this.textBgPaint.setStyle(Paint.Style.FILL);

        this.mPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * 设置文字介绍
     * @param progressText
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
        this.isAutoSetText = false;
        // postInvalidate can be called from a non-UI thread, e.g. a player progress callback.
        postInvalidate();
    }

    /**
     * 设置拖动回调监听
     * @param onDragMoveListener
     */
    public void setOnDragMoveListener(OnDragMoveListener onDragMoveListener) {
        this.onDragMoveListener = onDragMoveListener;
    }


    /**
     * 获得自定义属性。
     *
     * @param attrs
     */
    private void getStyleableAttr(AttributeSet attrs) {
        //获得我们所定义的自定义样式属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AudioProgressBar);

        unReachColor = a.getColor(R.styleable.AudioProgressBar_unreach_color, DEFAULT_PROGRESS_UNREACH_COLOR);
        reachColor = a.getColor(R.styleable.AudioProgressBar_reach_color, DEFAULT_PROGRESS_REACH_COLOR);

        // getDimension returns pixels. The dp defaults are converted with dp2px so both branches
        // use the same unit.
        reachHeight = (int) a.getDimension(R.styleable.AudioProgressBar_reach_height, dp2px(getContext(), DEFAULT_PROGRESS_REACH_HEIGHT));
        unReachHeight = (int) a.getDimension(R.styleable.AudioProgressBar_unreach_height, dp2px(getContext(), DEFAULT_PROGRESS_UNREACH_HEIGHT));

        textColor = a.getColor(R.styleable.AudioProgressBar_text_color, DEFAULT_PROGRESS_TEXT_COLOR);
        textSize = (int) a.getDimension(R.styleable.AudioProgressBar_text_size, sp2px(getContext(), DEFAULT_PROGRESS_TEXT_SIZE));
        // Null when the attribute is absent.
        progressText = a.getString(R.styleable.AudioProgressBar_progress_text);

        textOffset = (int) a.getDimension(R.styleable.AudioProgressBar_text_offset, DEFAULT_PROGRESS_TEXT_OFFSET);

        textBgColor = a.getColor(R.styleable.AudioProgressBar_text_bg_color, textBgColor);

        a.recycle(); // 得到结束之后必须要回收资源

    }
    /*
     *
     * 测量大小
     * 高度 : 当前进度条的可能最大高度 + Padding
     *
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size measured by super is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // 未完成进度矩形
        unReachRect.top = Math.abs((height - unReachHeight) / 2);
        unReachRect.bottom = unReachRect.top + unReachHeight;
        // The unreached track runs to the right edge; its left edge is set in onDraw.
        unReachRect.right = width;

        // 已完成进度矩形
        reachRect.top = Math.abs((height - reachHeight) / 2);
        reachRect.bottom = reachRect.top + reachHeight;
        reachRect.left = 0;

        // 背景矩形
        textBgRect.top = 0;
        textBgRect.bottom = height;

    }

   /*
   *  绘制 正式通过 三步完成
   * 1 、 画当前进度的背景
   * 2 、 画当前正式播放的时间
   * 3 、 画未完成的进度
   * */

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // 获取当前进度
        float ratio = getProgress() * 1.0f / getMax();
        if (isAutoSetText) {
            // Progress 500 of max 1000 shows as "50.00%".
            progressText = String.format("%.2f", ratio * 100) + "%";
        }

        mPaint.setTextSize(textSize);
        textWidth = (int) mPaint.measureText(progressText);

        // Example: width 400, ratio 0.5, textOffset 10 and textWidth 40. The reached track ends at
        // 200, the label spans 200 to 260, and the unreached track starts at 260.
        reachRect.right = ratio * getMeasuredWidth(); // 已经完成的进度矩形计算
        unReachRect.left = reachRect.right + 2 * textOffset + textWidth; // 未完成的进度矩形计算

        textBgRect.left = reachRect.right;
        textBgRect.right = textBgRect.left + 2 * textOffset + textWidth;
        // Keeps the label inside the view. Example: width 400 and ratio 0.9 give a label of 360 to
        // 420, which is shifted to 340 to 400.
        if (textBgRect.right >= getMeasuredWidth()) {
            textBgRect.right = getMeasuredWidth();
            textBgRect.left = textBgRect.right - 2 * textOffset - textWidth;
        }

        // 画未到达的进度条
        mPaint.setStrokeWidth(unReachHeight); // 画进度条高度
        mPaint.setColor(unReachColor); // 画进度条颜色
        // A corner radius of half the height gives each track round ends.
        canvas.drawRoundRect(unReachRect, unReachRect.height() / 2f, unReachRect.height() / 2f, mPaint); // 左上角和右下角的x,y轴半径

        // 画已经到达的进度
        mPaint.setStrokeWidth(reachHeight); // 画进度条高度
        mPaint.setColor(reachColor); // 画进度条颜色
        canvas.drawRoundRect(reachRect, reachRect.height() / 2f, reachRect.height() / 2f, mPaint); // 左上角和右下角的x,y轴半径

        // 画进度文字
        mPaint.setColor(textColor);
        // 字体话络垂直径向 y 轴的offset, 想对于basline
        float dy = (mPaint.ascent() + mPaint.descent()); // 字符的高度
        int y = (int) (Math.abs(getMeasuredHeight() - dy) / 2);
        // Drawn after both tracks and before the text, so the label covers the track join and the
        // text sits on top.
        canvas.drawRoundRect(textBgRect, textBgRect.height() / 2, textBgRect.height() / 2, textBgPaint);
        canvas.drawText(progressText, textBgRect.left + textOffset, y, mPaint); // 绘制字符串的形状
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float eventX = event.getX();
                // A drag starts only when the finger lands inside the label.
                if (eventX >= textBgRect.left && eventX <= textBgRect.right) {
                    // 按下的是在文字背景范围之类
                    isTouchDown = true;
                    touchDistanceX = eventX - textBgRect.left;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchDown) {
                    // Maps the label's new left edge to progress units. Example: width 400, max
                    // 100, x 210 and grab offset 10 give 50.
                    float gap = (event.getX() - touchDistanceX) / getMeasuredWidth() * getMax();
                    // Moves worth less than half a progress unit are ignored.
                    if (Math.abs(gap - getProgress()) >= 0.5f) {
                        float currentProgress = gap;
                        if (gap > getMax()){
                            currentProgress = getMax();
                        }
                        if (gap < 0) {
                            currentProgress = 0;
                        }
                        // The clamped value is truncated for setProgress, but the listener below
                        // gets the untruncated float.
                        setProgress((int) currentProgress);
                        postInvalidate();
                        if (onDragMoveListener != null) {
                            onDragMoveListener.onDrag(currentProgress);
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouchDown = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }
        // Returning true consumes every event, including touches outside the label, so later MOVE
        // and UP events keep arriving.
        return true;
    }

    /**
     * 测量宽度
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        int width = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int value = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                width = value;
                break;
            case MeasureSpec.AT_MOST:
                // Uses the 200 dp default, capped by the size the parent allows.
                width = Math.min(dp2px(getContext(), DEFAULT_PROGRESS_VIEW_WIDTH), value);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = dp2px(getContext(), DEFAULT_PROGRESS_VIEW_WIDTH);
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * 测量高度
     * @return
     *
     *
     */
    private int measureHeight(int heightMeasureSpec) {
        // The height is the tallest of the text and the two tracks, plus vertical padding. The
        // text height is measured at textSize.
        mPaint.setTextSize(textSize);
        int height = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int value = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                height = value;
                break;
            case MeasureSpec.AT_MOST:
                // Only the AT_MOST and UNSPECIFIED cases use the content height; EXACTLY takes the
                // parent's value.
                int textHeight      = (int) (mPaint.descent() - mPaint.ascent());
                int innerHeight     = Math.max(textHeight, Math.max(reachHeight, unReachHeight));
                int verticalPadding = getPaddingTop() + getPaddingBottom();
                int paddingHeight   = innerHeight + verticalPadding;
                height = Math.min(paddingHeight, value);
                break;
            case MeasureSpec.UNSPECIFIED:
                textHeight = (int) (mPaint.descent() - mPaint.ascent());
                innerHeight = Math.max(textHeight, Math.max(reachHeight, unReachHeight));
                verticalPadding = getPaddingTop() + getPaddingBottom();
                paddingHeight = innerHeight + verticalPadding;
                height = paddingHeight;
                break;
            default:
                break;
        }
        return height;
    }


    /**
     * 拖动监听器回调
     */
    public interface OnDragMoveListener {
        void onDrag(float progress);
    }

    public static int dp2px(Context context, float dp) {
        // The pixel result is truncated toward zero when cast to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
