/*
 * A chat input bar that inflates its layout into itself. It holds a text field, a send button, a
 * more button and a hidden panel with picture and shoot items. A TextWatcher switches the bar's
 * state: non-empty text shows the send button and hides the more button and the panel, while empty
 * text does the reverse for the two buttons. Clicks are passed to three optional listeners, each
 * checked for null, so they may be set at any time after construction.
 */
package com.ralratro.app.patriarch.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

public class ChatInputMenu extends LinearLayout {
    private EditText contentEt;
    private TextView sendTv;
    private ImageView moreIv;
    private LinearLayout moreLl;
    private LinearLayout pictureLl;
    private LinearLayout shootLl;

    private OnSendClickListener onSendClickListener;
    private OnMenuClickListener onMenuClickListener;
    private ScrollBottomListener scrollBottomListener;

    public ChatInputMenu(Context context) {
        this(context, null);
    }

    public ChatInputMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children. init's findViewById calls rely
        // on this, and initListener relies on init having found the views.
        LayoutInflater.from(context).inflate(R.layout.chat_input_menu, this);
        init();
        initListener();
    }

    /**
     * 设置发送按钮监听类
     * @param onSendClickListener
     */
    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    /**
     * 设置点击菜单功能监听器
     * @param onMenuClickListener
     */
    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * 设置滑动到底部事件
     * @param scrollBottomListener
     */
    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    /**
     * 初始化控件
     */
    private void init() {
        contentEt = findViewById(R.id.et_chat_input_menu_content);
        sendTv = findViewById(R.id.tv_chat_input_menu_send);
        moreIv = findViewById(R.id.iv_chat_input_menu_more);
        moreLl = findViewById(R.id.ll_chat_input_menu_more);
        pictureLl = findViewById(R.id.ll_chat_input_menu_picture);
        shootLl = findViewById(R.id.ll_chat_input_menu_shoot);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        // 发送文字按钮点击事件
        sendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendClickListener != null) {
                    // The listener is called before the field is cleared, so during the call it
                    // sees the typed text.
                    onSendClickListener.send(contentEt.getText());
                }
                if (!TextUtils.isEmpty(contentEt.getText())) {
                    // Clearing fires onTextChanged with empty text, which hides the send button
                    // and shows the more button again.
                    contentEt.setText("");
                }
            }
        });

        // 菜单点击文字按钮点击事件
        pictureLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onPictureClick();
                }
            }
        });

        shootLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onShootClick();
                }
            }
        });

        ViewUtils.setOnClickListener(moreIv, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and focus cleared before the panel is toggled, so the
                // keyboard and the panel are not shown together.
                KeyBoardUtils.hideSoftInput(contentEt);
                contentEt.clearFocus();
                ViewUtils.setVisible(moreLl, !ViewUtils.isVisible(moreLl));

                if (scrollBottomListener != null) {
                    // Called after each toggle, open or close, so the host can scroll its list to
                    // the bottom.
                    scrollBottomListener.scroll();
                }
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // 内容不为空，则显示发送按钮，隐藏更多按钮
                    showSendBtn();
                    hideMoreBtn();
                    // Typing also closes the panel. Emptying the field does not reopen it.
                    hideMoreMenu();
                } else {
                    // 内容为空时，显示更多按钮，隐藏发送更多
                    hideSendBtn();
                    showMoreBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取输入框内容
     * @return
     */
    public CharSequence getInputContent() {
        return contentEt.getText();
    }

    /**
     * 隐藏发现按钮
     */
    public void hideSendBtn() {
        // The visibility checks in these show and hide helpers make repeated calls do nothing.
        if (ViewUtils.isVisible(sendTv)) {
            ViewUtils.setVisible(sendTv, false);
        }
    }


    /**
     * 显示发现按钮
     */
    public void showSendBtn() {
        if (!ViewUtils.isVisible(sendTv)) {
            ViewUtils.setVisible(sendTv, true);
        }
    }

    /**
     * 隐藏更多按钮
     */
    public void hideMoreBtn() {
        if (ViewUtils.isVisible(moreIv)) {
            ViewUtils.setVisible(moreIv, false);
        }
    }

    /**
     * 显示更多按钮
     */
    public void showMoreBtn() {
        if (!ViewUtils.isVisible(moreIv)) {
            ViewUtils.setVisible(moreIv, true);
        }
    }

    /**
     * 隐藏更多菜单
     */
    public void hideMoreMenu() {
        if (ViewUtils.isVisible(moreLl)) {
            ViewUtils.setVisible(moreLl, false);
        }
    }

    /**
     * 显示更多菜单
     */
    public void showMoreMenu() {
        if (!ViewUtils.isVisible(moreLl)) {
            ViewUtils.setVisible(moreLl, true);
        }

    }

    /**
     * 更多线是否显示
     * @return
     */
    public boolean isShowMore() {
        // Reports whether the picture and shoot panel is visible.
        return ViewUtils.isVisible(moreLl);
    }


    /**
     * 发现按钮点击事件监听的
     */
    public interface OnSendClickListener {
        void send(CharSequence content);
    }

    public interface OnMenuClickListener {
        void onPictureClick();
        void onShootClick();
    }

    /**
     * 当输入菜单的时候滚动列表到底部
     */
    public interface ScrollBottomListener {
        void scroll();
    }
}
