/*
 * Shows a four-tab list of the user's orders: a ViewPager of MyOrderFragment pages, with a
 * MagicIndicator title bar kept in step with it. Tapping a title moves the pager. The pager's
 * page-selected callback then moves the indicator through a FragmentContainerHelper. fragmentList
 * fixes the page order, and three things rely on it: the titles chosen in getTitleView, the start
 * page passed to open, and the tabs refreshOrder reloads. The screen subscribes to EventBus from
 * init until onDestroy, so it can close on a BackHomePageEvent and reload its lists on a
 * RefreshOrderEvent.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.ui.mine.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseActivity {
    private CommonNavigator navigator;
    /**
     * Each fragment's position in this list is also its tab index. Index 0 pairs with the first
     * title, index 1 with the second, and so on. refreshOrder casts these entries to
     * MyOrderFragment and reads index 0, so reordering or changing the list changes which tab gets
     * refreshed.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>() {
        {
            add(MyOrderFragment.newInstance(-1));
            add(MyOrderFragment.newInstance(0));
            add(MyOrderFragment.newInstance(13));
            add(MyOrderFragment.newInstance(5));
        }
    };
    private MagicIndicator indicatorFl;
    private ViewPager orderVp;

    /**
     * defaultPage is a tab index into fragmentList. init reads it back under the same "index" key
     * and shows that page first.
     */
    public static void open(Context context, int defaultPage) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("index", defaultPage);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // This registration is paired with the unregister call in onDestroy. Events are delivered
        // only while the activity is between those two calls.
        EventBus.getDefault().register(this);
        setMidTitle("我的订单");

        indicatorFl = findViewById(R.id.fl_my_service_indicator);
        orderVp = findViewById(R.id.vp_my_order);

        navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the bar's width instead of letting it
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                String title;
                // Titles are picked by position: 0 is "全部", 1 is "待付款", 2 is "待服务". Any index of 3
                // or more falls through to "待评价", so an added fragment would also get that title.
                if (index == 0) {
                    title = "全部";
                } else if (index == 1) {
                    title = "待付款";
                } else if (index == 2) {
                    title = "待服务";
                } else {
                    title = "待评价";
                }
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(title);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setSelectedColor(AppUtils.getIdColor(R.color.color1FA62B));
                simplePagerTitleView.setNormalColor(AppUtils.getIdColor(R.color.color666666));
                ViewUtils.setOnClickListener(simplePagerTitleView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This only moves the pager. The indicator follows through the pager's
                        // onPageSelected listener below.
                        orderVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(AppUtils.getIdColor(R.color.color1FA62B));
                indicator.setLineHeight(AppUtils.getIdDimenOfPx(R.dimen.dp2));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(AppUtils.getIdDimenOfPx(R.dimen.dp10));
                return indicator;
            }
        });
        indicatorFl.setNavigator(navigator);
        // The helper is driven only from onPageSelected, so the indicator jumps to the new tab
        // with a 300 ms animation rather than tracking the finger while swiping.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(indicatorFl);
        // A tension of 0 gives a decelerating curve that does not overshoot its target.
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(0f));
        fragmentContainerHelper.setDuration(300);

        // The adapter gets the same list the navigator counts. This keeps pager positions, titles
        // and fragmentList indices aligned.
        orderVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        orderVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                fragmentContainerHelper.handlePageSelected(position);
            }
        });

        // With no extra the page defaults to 0, the first tab. Passing false skips the slide
        // animation, so the screen opens directly on that page.
        int index = getIntent().getIntExtra("index", 0);
        orderVp.setCurrentItem(index, false);
    }

    /**
     * Runs on the main thread and closes this screen whenever a BackHomePageEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent event) {
        finish();
    }

    /**
     * Both casts assume every fragmentList entry is a MyOrderFragment. The index comes straight
     * from the pager's current item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(RefreshOrderEvent event) {
        // The first tab is reloaded along with the visible one. It is skipped here when it is the
        // visible tab, so it loads only once, and while it has no view (it loads when shown).
        if (orderVp.getCurrentItem() != 0 && fragmentList.get(0).getView() != null) {
            ((MyOrderFragment) fragmentList.get(0)).onLazyLoad();
        }
        ((MyOrderFragment) fragmentList.get(orderVp.getCurrentItem())).onLazyLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IView createView() {
        // Returns null because this screen uses no presenter view.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_order;
    }
}
