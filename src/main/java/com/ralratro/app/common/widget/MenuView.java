/*
 * A menu entry showing an icon over a label, with a rounded unread badge pinned to the icon's top
 * end corner. The constructor builds a frame holding the icon and the hidden badge, then adds the
 * label, reading the menu_icon and menu_text attributes before recycling them. After that only the
 * badge changes: showUnRead sets its text and shows it, and clearUnRead hides it.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.R;
import com.ralratro.app.common.utils.AppUtils;

/**
 * 菜单项：图标在上，文字在下，图标右上角有红色未读数（app:menu_icon、app:menu_text）
 */
public class MenuView extends LinearLayout {

    private final TextView unReadTv;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int dp = (int) getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuView);

        FrameLayout iconFl = new FrameLayout(context);
        ImageView iconIv = new ImageView(context);
        iconIv.setImageResource(a.getResourceId(R.styleable.MenuView_menu_icon, 0));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The side and top margins leave room inside the frame, so the badge at the top end
        // overlaps the icon's corner instead of sitting beside it.
        iconParams.setMargins(8 * dp, 6 * dp, 8 * dp, 0);
        iconFl.addView(iconIv, iconParams);

        unReadTv = new TextView(context);
        unReadTv.setTextColor(Color.WHITE);
        unReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        unReadTv.setGravity(Gravity.CENTER);
        // A 16 dp minimum width with 8 dp corners on a 16 dp tall badge makes a circle for one
        // digit and a pill for longer text.
        unReadTv.setMinWidth(16 * dp);
        unReadTv.setPadding(3 * dp, 0, 3 * dp, 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(AppUtils.getIdColor(R.color.common_badge));
        badge.setCornerRadius(8 * dp);
        unReadTv.setBackground(badge);
        unReadTv.setVisibility(GONE);
        // Added after the icon, so it draws on top of it.
        iconFl.addView(unReadTv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 16 * dp, Gravity.TOP | Gravity.END));
        addView(iconFl);

        TextView textTv = new TextView(context);
        textTv.setText(a.getString(R.styleable.MenuView_menu_text));
        textTv.setTextColor(AppUtils.getIdColor(R.color.common_title_dark));
        textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textTv.setPadding(0, 6 * dp, 0, 0);
        addView(textTv);
        a.recycle();
    }

    /**
     * 显示未读数，超过 99 显示 99+
     */
    public void showUnRead(int count) {
        // Any count is shown, including 0 or a negative value; 150 gives 99+ and 99 stays 99. The
        // badge is hidden only through clearUnRead.
        unReadTv.setText(count > 99 ? "99+" : String.valueOf(count));
        unReadTv.setVisibility(VISIBLE);
    }

    public void clearUnRead() {
        unReadTv.setVisibility(GONE);
    }
}
