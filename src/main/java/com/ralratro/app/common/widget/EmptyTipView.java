/*
 * A vertically centred placeholder for empty content, made of an image, a tip text and a refresh
 * text, added in that order. The image and tip text come from the empty_icon and empty_text
 * attributes and can be replaced later. The refresh text stays hidden until
 * swapRefreshVisible(true), and the caller sets its click handler.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ralratro.app.common.R;
import com.ralratro.app.common.utils.AppUtils;

/**
 * 空数据提示：图片在上，文字在下，可选的刷新按钮（app:empty_icon、app:empty_text）
 */
public class EmptyTipView extends LinearLayout {

    private final ImageView tipIv;
    private final TextView tipTv;
    private final TextView refreshTv;

    public EmptyTipView(Context context) {
        this(context, null);
    }

    public EmptyTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Density is cut to a whole number, so at 2.75 each dp here counts as 2 px and the 12 dp
        // gap is 24 px.
        int dp = (int) getResources().getDisplayMetrics().density;
        tipIv = new ImageView(context);
        addView(tipIv);
        tipTv = new TextView(context);
        tipTv.setTextColor(AppUtils.getIdColor(R.color.common_tip_text));
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipTv.setPadding(0, 12 * dp, 0, 0);
        addView(tipTv);
        refreshTv = new TextView(context);
        refreshTv.setText(R.string.common_refresh);
        refreshTv.setTextColor(AppUtils.getIdColor(R.color.common_nav_selected));
        refreshTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        refreshTv.setPadding(16 * dp, 12 * dp, 16 * dp, 0);
        // Hidden by default, so only the tip shows unless a caller asks for a retry.
        refreshTv.setVisibility(GONE);
        addView(refreshTv);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyTipView);
        int icon = a.getResourceId(R.styleable.EmptyTipView_empty_icon, 0);
        // 0 means the attribute is absent, and the image is then left empty.
        if (icon != 0) tipIv.setImageResource(icon);
        // An absent text attribute gives null, which leaves the tip blank.
        tipTv.setText(a.getString(R.styleable.EmptyTipView_empty_text));
        a.recycle();
    }

    public void setTipText(String text) {
        tipTv.setText(text);
    }

    public void setTipDrawable(@DrawableRes int resId) {
        tipIv.setImageResource(resId);
    }

    /**
     * 显示或隐藏刷新按钮
     */
    public void swapRefreshVisible(boolean visible) {
        refreshTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRefreshOnClickListener(OnClickListener listener) {
        refreshTv.setOnClickListener(listener);
    }
}
