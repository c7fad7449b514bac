/*
 * Ties a RadioGroup of tabs, a ViewPager of fragments and an underline view so they move together.
 * The Builder collects the views and options; the constructor counts the tabs, sizes and places
 * the underline, installs the adapter and page listener, and makes each tab jump to its page. Each
 * tab owns an equal slice of the screen width, and the underline is centred in the current slice,
 * either as wide as the selected tab's text or at its own measured width. The page listener drags
 * the underline with the finger, checks the tab whose page is at least half visible, and forwards
 * every event to an optional outer listener. Tab index and page index are the same number, so tabs
 * and fragments must be in the same order.
 */
package com.ralratro.app.patriarch.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 带指示器的切换工具
 */
public final class IndicatorUtils {
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager contentVp;
    private RadioGroup menuRg;
    private View indicatorLine;
    /**
     * When true the underline is resized to the selected tab's text; when false it keeps its own
     * measured width.
     */
    private boolean isEqualsTextWidth = false;
    private boolean isSelectBold = false;
    private FragmentManager mFragmentManager;
    private ContentAdapter contentAdapter;
    private int menuCount = 0;
    /**
     * Current underline width in pixels; used to centre it inside a tab slice.
     */
    private int indicatorWidth;
    /**
     * Screen width divided by the tab count; each page index maps to one slice of this width.
     */
    private int menuWidth = 0;
    /**
     * Gap from a slice's left edge to the underline so the underline sits centred in the slice.
     */
    private int indicatorOffset = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Reads menuRg, contentVp, indicatorLine and fragmentManager without null checks, so all four
     * must be set on the Builder.
     */
    private IndicatorUtils(Builder builder) {
        this.menuRg = builder.menuRg;
        this.indicatorLine = builder.indicatorLine;
        this.contentVp = builder.contentVp;
        if (builder.fragmentList != null && builder.fragmentList.size() > 0) {
            fragmentList.addAll(builder.fragmentList);
        }
        this.isEqualsTextWidth = builder.isEqualsTextWidth;
        this.isSelectBold = builder.isSelectBold;
        this.onPageChangeListener = builder.onPageChangeListener;

        // Must be set before initIndicatorWidthOrX, which divides by it and loops over it.
        menuCount = menuRg.getChildCount();
        initIndicatorWidthOrX();
        mFragmentManager = builder.fragmentManager;
        contentAdapter = new ContentAdapter(mFragmentManager);
        contentVp.setAdapter(contentAdapter);
        initScrollEffect();
        if (menuCount > 0) {
            for (int i = 0; i < menuCount; i++) {
                // A tab click only changes the pager page; checking, bolding and moving the
                // underline then happen in the page listener.
                ViewUtils.setOnClickListener(menuRg.getChildAt(i), new SwitchMenuClickListener(i));
            }
        }
    }


    /**
     * Recomputes the slice width, underline width and underline position for the current page;
     * tabs, adapter and listeners are not rebuilt.
     */
    public void reset() {
        initIndicatorWidthOrX();
    }

    private void initIndicatorWidthOrX() {
        if (menuCount > 0) {
            // Integer division drops the remainder: 1080 px over 4 tabs gives 270, over 7 tabs
            // gives 154.
            menuWidth = AppUtils.getScreenWidth() / menuCount;
            // Nothing is sized or placed unless the child at the current page index is a
            // RadioButton.
            View v = menuRg.getChildAt(contentVp.getCurrentItem());
            if (v instanceof RadioButton) {
                final RadioButton rb = (RadioButton) v;
                //默认选中菜单文本加粗
                if (isSelectBold) {
                    setBold(rb);
                }
                //设置画笔用来测量文本长度
                paint = rb.getPaint();
                if (isEqualsTextWidth) {
                    initIndicatorWidth(rb);
                    // Example: menuWidth 270, offset 84, current page 1 gives translationX 354.
                    indicatorLine.setTranslationX(menuWidth * contentVp.getCurrentItem() + indicatorOffset);
                } else {
                    //等布局完成后按指示器自身宽度居中
                    indicatorLine.measure(0, 0);
                    indicatorLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            indicatorWidth = indicatorLine.getMeasuredWidth();
                            initIndicatorX();
                            // The listener stays registered until a positive width is seen, so a
                            // zero-width first layout pass is retried on the next one.
                            if (indicatorWidth > 0) {
                                indicatorLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
        }
    }

    //重置文本宽度
    private void initIndicatorWidth(RadioButton rb) {
        paint = rb.getPaint();
        // Two pixels are added to the measured text. Text 100 px wide gives 102, and with
        // menuWidth 270 the offset is (270 - 102) / 2 = 84.
        float measureText = paint.measureText(rb.getText().toString()) + 2;
        indicatorOffset = (int) ((menuWidth - measureText) / 2);
        //设置宽度
        ViewGroup.LayoutParams vParams = indicatorLine.getLayoutParams();
        // The fractional part is truncated, and the same truncated value is kept as indicatorWidth
        // for later offsets.
        vParams.width = (int) measureText;
        indicatorWidth = vParams.width;
        indicatorLine.setLayoutParams(vParams);
    }

    private void initIndicatorX() {
        if (menuCount > 0) {
            menuWidth = AppUtils.getScreenWidth() / menuCount;
            // Example: measured width 60 and menuWidth 270 give offset 105; on page 2 the
            // translationX is 540 + 105 = 645.
            indicatorOffset = (menuWidth - indicatorWidth) / 2;
            indicatorLine.setTranslationX(menuWidth * contentVp.getCurrentItem() + indicatorOffset);
        }
    }

    private void initScrollEffect() {
        contentVp.addOnPageChangeListener(new OnPageChangeListener());
    }


    private void setBold(RadioButton radioButton) {
        if (menuCount > 0) {
            for (int i = 0; i < menuCount; i++) {
                // Every child is cast to RadioButton, so the group must hold only RadioButtons or
                // this throws ClassCastException.
                RadioButton other = (RadioButton) menuRg.getChildAt(i);
                other.setTypeface(null, Typeface.NORMAL);
            }
        }
        radioButton.setTypeface(null, Typeface.BOLD);
    }


    /**
     * Collects the views and options; build hands them to the constructor, which copies the
     * fragment list once.
     */
    public static class Builder {
        private List<Fragment> fragmentList = new ArrayList<>();
        private ViewPager contentVp;
        private FragmentManager fragmentManager;
        private RadioGroup menuRg;
        private View indicatorLine;
        private ViewPager.OnPageChangeListener onPageChangeListener;

        private boolean isEqualsTextWidth = false;
        private boolean isSelectBold = false;


        public Builder setMenuRg(RadioGroup menuRg) {
            this.menuRg = menuRg;
            return this;
        }

        public Builder setIndicatorLine(View indicatorLine) {
            this.indicatorLine = indicatorLine;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setContentVp(ViewPager contentVp) {
            this.contentVp = contentVp;
            return this;
        }

        public Builder setEqualsTextWidth(boolean equalsTextWidth) {
            isEqualsTextWidth = equalsTextWidth;
            return this;
        }

        public Builder setSelectBold(boolean selectBold) {
            isSelectBold = selectBold;
            return this;
        }

        public Builder addFragment(Fragment fragment) {
            this.fragmentList.add(fragment);
            return this;
        }

        public Builder addFragment(Collection<Fragment> fragments) {
            this.fragmentList.addAll(fragments);
            return this;
        }

        public Builder setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public IndicatorUtils build() {
            return new IndicatorUtils(this);
        }
    }

    /**
     * Page count and pages come from fragmentList, which is only filled in the constructor, so the
     * set of pages is fixed after construction.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            //不销毁页面，保留已创建的 Fragment
        }
    }

    /*
     * @Description: 设置菜单点击事件
     */
    private class SwitchMenuClickListener implements View.OnClickListener {

        private int index = 0;

        public SwitchMenuClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            contentVp.setCurrentItem(index);
        }
    }

    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts as dragging, so scroll updates move the underline until the pager reports its
         * first state change.
         */
        private int state = ViewPager.SCROLL_STATE_DRAGGING;
        /**
         * Previous value of position + positionOffset, starting at 0; compared with the new sum to
         * tell the scroll direction.
         */
        private double mLastPositionOffsetSum;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The underline follows the finger. With menuWidth 270, offset 84, page 1 and
            // positionOffset 0.25, translationX = 270 + 67.5 + 84 = 421.5. A positionOffset of 0
            // (resting on a page) and the idle state are left to onPageSelected.
            if (positionOffset != 0 && state != ViewPager.SCROLL_STATE_IDLE) {
                //0~menuCount    0->menuWidth   menuCount-1->menuWidth*(menuCount-1)
                float currentPositionOffset = (position * menuWidth) + (menuWidth * positionOffset) + indicatorOffset;
                indicatorLine.setTranslationX(currentPositionOffset);
            }
            //判断滑动方向:因为无论是向左向右滑动，position 和 positionOffset 都是先增大再减少，
            // 且最终值都是右页的值，所以需要使用 （positon+positionOffset） 作为判断值，
            // 这个值是逐渐增大的，直到与 position 相等。
            float positionOffsetSum = position + positionOffset;
            //从左向右
            boolean isRightScroll = mLastPositionOffsetSum <= positionOffsetSum;
            // A repeated identical sum returns early, so no tab update is made and the outer
            // listener is not told of this scroll call.
            if (positionOffsetSum == mLastPositionOffsetSum) {
                return;
            }
            //进入页面
            int enterPage = position;
            //离开页面
            int leavePage = position;
            //滑动百分比
            float slidePercent = 1;
            if (isRightScroll) {
                // An offset of 0 means the pager rests on position, so that page is entered and
                // the one to its left counts as left.
                enterPage = positionOffset == 0 ? position : position + 1;
                leavePage = enterPage - 1;
                slidePercent = positionOffset == 0 ? slidePercent : positionOffset;
            } else {
                // Moving left, the page at position is entered and the page to its right is left:
                // position 0 with offset 0.7 gives enter 0, leave 1 and slidePercent 0.3.
                leavePage = position + 1;
                enterPage = position;
                slidePercent = 1 - positionOffset;
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            LogUtils.d("ViewPager", "onPageScrolled————————>    " + "进入页面：" + enterPage + "    离开页面：" + leavePage + "    滑动百分比：" + slidePercent);
            // The page that is at least halfway on screen gets its tab checked. Scrolling right
            // from 0 with positionOffset 0.6 checks tab 1. Scrolling left with position 0 and
            // positionOffset 0.7 gives slidePercent 0.3 and keeps tab 1.
            int finalPosition = enterPage;
            if (enterPage > leavePage) {
                if (slidePercent >= 0.5) {
                    finalPosition = enterPage;
                } else {
                    finalPosition = leavePage;
                }
            } else {
                if (slidePercent >= 0.5) {
                    finalPosition = enterPage;
                } else {
                    finalPosition = leavePage;
                }
            }
            // The page index also indexes the tabs, so there must be at least as many tabs as
            // pages and each must be a RadioButton.
            RadioButton finalRb = (RadioButton) menuRg.getChildAt(finalPosition);
            finalRb.setChecked(true);
            if (isEqualsTextWidth) {
                // While dragging, the underline width follows the text of whichever tab is checked
                // at that moment.
                initIndicatorWidth(finalRb);
            }
            //默认选中菜单文本加粗
            if (isSelectBold) {
                setBold(finalRb);
            }
            // Stored only after the update so the next callback compares against this scroll step.
            mLastPositionOffsetSum = positionOffsetSum;
        }

        @Override
        public void onPageSelected(int position) {
            // Runs for tab clicks and for drags that settle, so the checked tab, width and bold
            // state end up matching the page.
            RadioButton finalRb = (RadioButton) menuRg.getChildAt(position);
            finalRb.setChecked(true);
            if (isEqualsTextWidth) {
                initIndicatorWidth(finalRb);
            }
            //默认选中菜单文本加粗
            if (isSelectBold) {
                setBold(finalRb);
            }
            //矫正选中后的位置页码
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Applied only while the pager is idle; during dragging or settling onPageScrolled
                // sets the position. Page 2 with menuWidth 270 and offset 84 gives 624.
                float currentPositionOffset = (position * menuWidth) + indicatorOffset;
                indicatorLine.setTranslationX(currentPositionOffset);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The stored state gates the underline updates in both onPageScrolled and
            // onPageSelected.
            this.state = state;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
