/*
 * One tab of NavigationBar: an optional icon above a label, taken from the nav_item_icon and
 * nav_item_text attributes. Selection is carried by the view's own selected state, which setStatus
 * sets and the layout passes down to its children, so the label colour and a selector icon follow
 * it.
 */
package com.ralratro.app.common.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.R;
import com.ralratro.app.common.utils.AppUtils;

/**
 * 底部导航项：图标（可选，按选中状态取图的 selector）在上，文字在下（app:nav_item_icon、app:nav_item_text）
 */
public class NavigationBarItem extends LinearLayout {

    public NavigationBarItem(Context context) {
        this(context, null);
    }

    public NavigationBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarItem);
        int icon = a.getResourceId(R.styleable.NavigationBarItem_nav_item_icon, 0);
        // Without an icon attribute, only the label is added.
        if (icon != 0) {
            ImageView iconIv = new ImageView(context);
            iconIv.setImageResource(icon);
            addView(iconIv);
        }
        TextView textTv = new TextView(context);
        textTv.setText(a.getString(R.styleable.NavigationBarItem_nav_item_text));
        textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The first matching state wins and the empty state matches anything, so the selected
        // entry must stay first.
        textTv.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{AppUtils.getIdColor(R.color.common_nav_selected), AppUtils.getIdColor(R.color.common_nav_normal)}));
        addView(textTv);
        a.recycle();
    }

    /**
     * 设置选中状态（图标和文字随之变化）
     */
    public void setStatus(boolean selected) {
        setSelected(selected);
    }
}
