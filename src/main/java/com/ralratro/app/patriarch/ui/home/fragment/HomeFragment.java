/*
 * Builds the home screen and shows data that a presenter loads. onLazyLoad and pull-to-refresh
 * call presenter.initData, and the results come back through the IHomeView callbacks initUserInfo,
 * initBanner, initArticle and onComplete. The screen has four parts: a banner carousel with its
 * own dot row, a two-row horizontally scrolling shortcut menu with a two-mark scroll indicator, a
 * floating button that can be dragged and also tapped, and an article list inflated lazily from a
 * ViewStub. All clicks go to onClick, and shortcut entries go through menuClick, which reads the
 * static Constants.SCHOOLTYPE and Constants.STUID that initUserInfo sets. A String EventBus event
 * toggles the favourite state of the article the user last opened.
 */
package com.ralratro.app.patriarch.ui.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.HomeBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.ArticleAdapter;
import com.ralratro.app.patriarch.ui.home.activity.AudioStoreActivity;
import com.ralratro.app.patriarch.ui.home.activity.BabyAlbumViewActivity;
import com.ralratro.app.patriarch.ui.home.activity.ClassCircleViewActivity;
import com.ralratro.app.patriarch.ui.home.activity.ClassScheduleCardViewActivity;
import com.ralratro.app.patriarch.ui.home.activity.EducationExpertActivity;
import com.ralratro.app.patriarch.ui.home.activity.EveryWeekRecipesActivity;
import com.ralratro.app.patriarch.ui.home.activity.MedicalExpertActivity;
import com.ralratro.app.patriarch.ui.home.activity.MedicalMeasurementActivity;
import com.ralratro.app.patriarch.ui.home.activity.NoShareBottomMenuWebViewActivity;
import com.ralratro.app.patriarch.ui.home.activity.ParentChildInteractionActivity;
import com.ralratro.app.patriarch.ui.home.activity.ScreenGuidelineActivity;
import com.ralratro.app.patriarch.ui.home.activity.SignInActivity;
import com.ralratro.app.patriarch.ui.home.activity.SymptomScreenerActivity;
import com.ralratro.app.patriarch.ui.home.activity.WebViewActivity;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.HomePresenter;
import com.ralratro.app.patriarch.ui.home.view.IHomeView;
import com.ralratro.app.patriarch.utils.BannerImageLoader;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.ralratro.app.patriarch.widget.ListenerHorizontalScrollView;
import com.ralratro.app.patriarch.widget.ListenerNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment<HomeModel, IHomeView, HomePresenter> implements IHomeView, View.OnClickListener {
    /**
     * 18dp in pixels, set in initWidget. It is the side margin of the floating screener button,
     * used both for its first X position and for the drag limits.
     */
    private int dp18;
    private SmartRefreshLayout refreshSrl;
    private ListenerNestedScrollView homeSv;
    private Banner bannerFl;
    private LinearLayout indicatorLl;
    private ViewStub articleVs;
    private LinearLayout menuIndicatorLl;
    /**
     * Last scroll direction of the menu: 1 when x grew, 2 when it shrank, 0 when it did not
     * change. On finger-up it picks which end the menu snaps to.
     */
    private int menuScrollDirect = 0;
    /**
     * Width of one menu item, set once the posted layout runnable runs. The indicator only reacts
     * once the scroll x reaches this value, and the value stays 0 until then.
     */
    private int menuMinScrollDistance = 0;
    private ImageView screenerIv;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the screener, truncated to whole pixels.
     * They are compared with touchSlop to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    /**
     * Holder for the article section, created on the first initArticle call and null before it.
     */
    private Article article;

    /**
     * Adapter position of the article the user last opened, or -1 until one is tapped.
     * refreshArticleCollect updates that row.
     */
    private int articleIndex = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive for
        // the fragment's whole lifetime, including while its view is in the background.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every String event on the main thread, but only REFRESH_MY_COLLECT_ARTICLE has an
     * effect. Handling it needs an article to have been opened first, so that article is non-null
     * and articleIndex is at least 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshArticleCollect(String event) {
        if ("REFRESH_MY_COLLECT_ARTICLE".equals(event)) {
            // Subtracting from 1 flips a 0/1 flag: a status of 1 becomes 0 and a status of 0
            // becomes 1.
            int collectStatus = 1 - article.articleAdapter.getItem(articleIndex).getCollectStatus();
            HomeBean.DataBean.ArticleBean articleBean = article.articleAdapter.getItem(articleIndex);
            articleBean.setCollectStatus(collectStatus);
            // Writing the changed bean back through setItem lets the adapter redraw that one row.
            article.articleAdapter.setItem(articleIndex, articleBean);
        }
    }
 
    /**
     * Widget 初始化
     */
    @Override
    public void initWidget() {
        // Kept in a field because the screener touch handler and the posted menu runnable read it
        // later.
        dp18 = AppUtils.getIdDimenOfPx(R.dimen.dp18);
        refreshSrl = findViewById(R.id.srl_home_refresh);
        homeSv = findViewById(R.id.sv_home);
        bannerFl = findViewById(R.id.fl_home_banner);
        indicatorLl = findViewById(R.id.ll_home_banner_indicator);
        articleVs = findViewById(R.id.vs_home_article);

        // A refresh stops autoplay first because initBanner starts it again when the new data has
        // more than one banner. finishRefresh runs right after initData returns, not from a data
        // callback.
        refreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (bannerSize > 1) {
                    bannerFl.stopAutoPlay();
                }
                presenter.initData();
                refreshSrl.finishRefresh();
            }
        });
        // initScreener must run before the click registration at the end of this method, which
        // passes screenerIv. The runnable posted by initMenu also reads screenerIv.
        initBanner();
        initScreener();
        initMenu();
        // Every entry sends its clicks to onClick, which opens some screens directly and hands the
        // rest to menuClick.
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_expert_education), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_expert_medical), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_school_timetable), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_recipes), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_sign_in), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_album), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_medical_measurement), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_growth_archives), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_performance), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_class_circle), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_screen_guideline), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_parent_child_interaction), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_menu_audio_story), this);
        ViewUtils.setOnClickListener(screenerIv, this);
    }

    /**
     * 初始化轮播
     */
    private void initBanner() {
        bannerFl.setImageLoader(new BannerImageLoader());
        bannerFl.setBannerStyle(1);
        bannerFl.setIndicatorGravity(6);
        // On each page change the dot whose child index equals the selected position is
        // highlighted and every other dot is reset. The dot row itself is built in initBanner,
        // with one dot per banner.
        bannerFl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                View bannerItem;
                for (int i = 0; i < indicatorLl.getChildCount(); i++) {
                    bannerItem = indicatorLl.getChildAt(i);
                    if (i == position) {
                        bannerItem.setBackgroundResource(R.drawable.banner_selected);
                    } else {
                        bannerItem.setBackgroundResource(R.drawable.banner_unselected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
    }

    /**
     * 初始化快捷入口
     */
    private void initMenu() {
        // Posting defers the work until after layout, so getMeasuredWidth returns real sizes
        // rather than 0.
        mView.post(new Runnable() {
            @Override
            public void run() {
                int dp12 = AppUtils.getIdDimenOfPx(R.dimen.dp12);
                // The usable width is the screen width minus 12dp of padding on each side.
                int containerWidth = AppUtils.getScreenWidth() - dp12 * 2;

                LinearLayout topLl = findViewById(R.id.ll_home_menu_top);
                LinearLayout bottomLl = findViewById(R.id.ll_home_menu_bottom);

                View menuItem = topLl.getChildAt(0);
                int menuItemWidth = menuItem.getMeasuredWidth();
                // Four items fit the visible width with three equal gaps between them. Example:
                // screen 1080, dp12 = 36, so the container is 1008; an item of 180 gives (1008 -
                // 720) / 3 = 96.
                int margin = (containerWidth - menuItemWidth * 4) / 3;
                // The indicator starts switching only after the menu has scrolled by one item
                // width.
                menuMinScrollDistance = menuItemWidth;

                int childCount = topLl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // The first child keeps its margin so each row starts flush. Both rows use the
                    // margin computed from the top row's first item, so their columns line up.
                    if (i > 0) {
                        menuItem = topLl.getChildAt(i);
                        LinearLayout.LayoutParams ivLp = (LinearLayout.LayoutParams) menuItem.getLayoutParams();
                        ivLp.leftMargin = margin;
                        menuItem.setLayoutParams(ivLp);
                    }
                }
                childCount = bottomLl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (i > 0) {
                        menuItem = bottomLl.getChildAt(i);
                        LinearLayout.LayoutParams ivLp = (LinearLayout.LayoutParams) menuItem.getLayoutParams();
                        ivLp.leftMargin = margin;
                        menuItem.setLayoutParams(ivLp);
                    }
                }

                // Puts the screener at the right edge minus dp18. Example: screen 1080, dp18 = 54,
                // button 150 wide gives a translation of 876.
                screenerIv.setTranslationX(AppUtils.getScreenWidth() - dp18 - screenerIv.getMeasuredWidth());
            }
        });
        // The indicator views are built right away, not inside the posted runnable.
        initMenuIndicator();
    }

    /**
     * 初始化滚动指示器
     */
    private void initMenuIndicator() {
        menuIndicatorLl = findViewById(R.id.ll_home_menu_indicator);
        // Clearing the container first keeps repeated calls from adding marks twice.
        menuIndicatorLl.removeAllViews();

        View view;
        LinearLayout.LayoutParams params;
        // Two marks are built: a 12x3dp bar at index 0 and a 3dp dot at index 1. The bar starts on
        // the left, marking the start of the menu.
        for (int i = 0; i < 2; i++) {
            view = new View(getContext());
            if (i == 0) {
                params = new LinearLayout.LayoutParams(AppUtils.getIdDimenOfPx(R.dimen.dp12), AppUtils.getIdDimenOfPx(R.dimen.dp3));
                view.setBackgroundResource(R.drawable.shape_dp_1_5_size_dp12_dp3_ffffff);
            } else {
                view.setBackgroundResource(R.drawable.shape_oval_size_dp3_ffffff);
                params = new LinearLayout.LayoutParams(AppUtils.getIdDimenOfPx(R.dimen.dp3), AppUtils.getIdDimenOfPx(R.dimen.dp3));
                params.leftMargin = AppUtils.getIdDimenOfPx(R.dimen.dp4);
            }
            view.setLayoutParams(params);
            menuIndicatorLl.addView(view);
        }

        // The scroll view is taken to be the grandparent of the bottom menu row. If the layout
        // changes that nesting, this cast fails.
        ListenerHorizontalScrollView menuContainerSv = (ListenerHorizontalScrollView) findViewById(R.id.ll_home_menu_bottom).getParent().getParent();

        menuContainerSv.setOnScrollChangedListener(new ListenerHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Below menuMinScrollDistance nothing changes. Past it, the bar and the dot swap
                // widths and backgrounds by direction: growing x moves the bar to index 1, and
                // shrinking x moves it back to index 0.
                if (x >= menuMinScrollDistance) {
                    LinearLayout.LayoutParams indicatorLp0 = (LinearLayout.LayoutParams) menuIndicatorLl.getChildAt(0).getLayoutParams();
                    LinearLayout.LayoutParams indicatorLp1 = (LinearLayout.LayoutParams) menuIndicatorLl.getChildAt(1).getLayoutParams();
                    if (x > oldX) {
                        menuScrollDirect = 1;
                        indicatorLp0.width = AppUtils.getIdDimenOfPx(R.dimen.dp3);
                        indicatorLp1.width = AppUtils.getIdDimenOfPx(R.dimen.dp12);
                        menuIndicatorLl.getChildAt(0).setBackgroundResource(R.drawable.shape_oval_size_dp3_ffffff);
                        menuIndicatorLl.getChildAt(1).setBackgroundResource(R.drawable.shape_dp_1_5_size_dp12_dp3_ffffff);
                    } else if (x < oldX) {
                        menuScrollDirect = 2;
                        indicatorLp0.width = AppUtils.getIdDimenOfPx(R.dimen.dp12);
                        indicatorLp1.width = AppUtils.getIdDimenOfPx(R.dimen.dp3);
                        menuIndicatorLl.getChildAt(0).setBackgroundResource(R.drawable.shape_dp_1_5_size_dp12_dp3_ffffff);
                        menuIndicatorLl.getChildAt(1).setBackgroundResource(R.drawable.shape_oval_size_dp3_ffffff);
                    } else {
                        // Unchanged x records direction 0, which the finger-up handler treats like
                        // 2 and snaps to the left end.
                        menuScrollDirect = 0;
                    }
                    menuIndicatorLl.getChildAt(0).setLayoutParams(indicatorLp0);
                    menuIndicatorLl.getChildAt(1).setLayoutParams(indicatorLp1);
                }
            }
        });

        // On finger-up, after 100 ms, the menu scrolls fully right if the last recorded direction
        // was 1 and fully left otherwise. It reads menuScrollDirect as it is at that moment.
        menuContainerSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    menuContainerSv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (menuScrollDirect == 1) {
                                menuContainerSv.fullScroll(View.FOCUS_RIGHT);
                            } else {
                                menuContainerSv.fullScroll(View.FOCUS_LEFT);
                            }
                        }
                    }, 100);
                }
                // Returning false leaves the touch to the scroll view, so normal scrolling and
                // flinging still happen.
                return false;
            }
        });
    }

    /**
     * 初始化症状筛查仪
     */
    private int touchSlop = 0;
    /**
     * Distance from the finger to the view's translation, taken on ACTION_DOWN. Dragging keeps
     * this offset, so the button does not jump under the finger. touchSlop above is the system's
     * minimum travel in pixels for a move to count as a drag.
     */
    private float touchDistanceX = 0;
    private float touchDistanceY = 0;

    @SuppressLint("ClickableViewAccessibility")
    private void initScreener() {
        // The same slop decides both when a drag starts moving the button and whether the release
        // counts as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        screenerIv = findViewById(R.id.iv_home_symptom_screener);
        screenerIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float eventX = (int) event.getRawX();
                        float eventY = (int) event.getRawY();
                        downX = eventX;
                        downY = eventY;
                        // Example: a down at rawX 900 with translationX 876 gives touchDistanceX
                        // 24, so moving the finger to 700 sets translationX to 676.
                        touchDistanceX = eventX - v.getTranslationX();
                        touchDistanceY = eventY - v.getTranslationY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float dx = Math.abs(event.getRawX() - downX);
                        float dy = Math.abs(event.getRawY() - downY);
                        // isClick is true only when the finger travelled at most touchSlop on both
                        // axes between down and up. Because this listener returns false, the
                        // view's own click handling runs afterwards, and onClick sees the value
                        // set here.
                        isClick = !(dx > touchSlop) && !(dy > touchSlop);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float translationX = event.getRawX() - touchDistanceX;
                        float translationY = event.getRawY() - touchDistanceY;

                        if (Math.abs(translationX - downX) >= touchSlop || Math.abs(translationY - downY) >= touchSlop) {
                            // The position is clamped so the button stays inside the fragment
                            // root. X stays within [dp18, root width - dp18 - button width] and Y
                            // within [0, root height - button height]. Example: root 1080, dp18 =
                            // 54, button 150 gives a maximum X of 876.
                            if (translationX < dp18) {
                                translationX = dp18;
                            }
                            if (translationX > mView.getMeasuredWidth() - dp18 - v.getMeasuredWidth()) {
                                translationX = mView.getMeasuredWidth() - dp18 - v.getMeasuredWidth();
                            }
                            if (translationY < 0) {
                                translationY = 0;
                            }
                            if (translationY > (mView.getMeasuredHeight() - v.getMeasuredHeight())) {
                                translationY = (mView.getMeasuredHeight() - v.getMeasuredHeight());
                            }
                            v.setTranslationX(translationX);
                            v.setTranslationY(translationY);
                        }
                        break;

                    default:
                        // Do nothing
                }

                // Returning false lets the ImageView process the touch itself, which is how its
                // click listener still fires after ACTION_UP.
                return false;
            }
        });
    }

    /**
     * 恢复时继续自动轮播
     */
    @Override
    public void onStart() {
        // Autoplay resumes only when more than one banner is loaded. bannerSize is 0 before any
        // data arrives, so an early onStart does nothing.
        super.onStart();
        if (bannerSize > 1) {
            bannerFl.startAutoPlay();
        }
    }

    /**
     * 禁止时暂停自动轮播
     */
    @Override
    public void onStop() {
        // Mirrors onStart: autoplay is stopped while the fragment is not visible, under the same
        // more-than-one-banner condition.
        super.onStop();
        if (bannerSize > 1) {
            bannerFl.stopAutoPlay();
        }
    }

    /**
     * 数据初始化
     */
    @Override
    public void onLazyLoad() {
        // The first load waits for the lazy-load hook and uses the same presenter call as
        // pull-to-refresh.
        presenter.initData();
    }

    @Override
    public void initUserInfo(List<HomeBean.DataBean.UserinfoBean> userinfo) {
        // A null list returns early, and an empty list skips the block below, so neither changes
        // any state.
        if (userinfo == null) {
            return;
        }

        if (userinfo.size() > 0) {
           // 初始化学校类型和孩子ID
            int schoolType = SpUtils.getInstance().getInt("selectedSchoolType", Constants.SCHOOLTYPE);
            int stuId = SpUtils.getInstance().getInt("selectedStuId", Constants.STUID);
            String stuName = SpUtils.getInstance().getString("selectedChildName", "");
            // The saved choice wins unless it is 3. A missing key falls back to the current
            // Constants value. A school type of 3 is replaced by the first child's school type,
            // and the value 3 is what menuClick blocks. A stored student id of -1 likewise falls
            // back to the first child's id.
            if (schoolType != 3) {
                Constants.SCHOOLTYPE = schoolType;
            } else {
                Constants.SCHOOLTYPE = userinfo.get(0).getSchool_type();
            }
            if (stuId != -1) {
                Constants.STUID = stuId;
            } else {
                // 默认取孩子列表第一个数据
                Constants.STUID = userinfo.get(0).getId();
            }
            // The first child's name is saved only when no name is stored yet, so an earlier
            // selection is kept.
            if (TextUtils.isEmpty(stuName)) {
                SpUtils.getInstance().putString("selectedChildName", userinfo.get(0).getStudent_name());
            }
        }
    }
    
    /**
     * Number of banners from the last initBanner call. It gates starting and stopping autoplay in
     * onStart, onStop and refresh.
     */
    private int bannerSize = 0;

    @Override
    public void initBanner(List<HomeBean.DataBean.BannerBean> banners) {
        // The list must not be null. Its size drives both the dot count and whether autoplay
        // starts.
        bannerSize = banners.size();

        bannerFl.update(banners);
        if (bannerSize > 1) {
            bannerFl.startAutoPlay();
        }

        // One params object serves as a template for every dot's size and margins.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                AppUtils.getIdDimenOfPx(R.dimen.dp6), AppUtils.getIdDimenOfPx(R.dimen.dp6));
        // Old dots are removed so a refresh rebuilds the row instead of appending to it.
        indicatorLl.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {

            View dot = new View(getContext());
            // The first dot gets no left margin and every later dot gets 12dp. For example, three
            // banners give a dot row with two 12dp gaps.
            if (i == 0) {//默认选中第0个
                dot.setBackgroundResource(R.drawable.banner_selected);
                bannerParams.setMargins(0, 0, 0, 0);
            } else {
                dot.setBackgroundResource(R.drawable.banner_unselected);
                bannerParams.setMargins(AppUtils.getIdDimenOfPx(R.dimen.dp12), 0, 0, 0);
            }
            // Each dot gets its own copy, so the margins set for one dot don't move the others.
            dot.setLayoutParams(new LinearLayout.LayoutParams(bannerParams));
            indicatorLl.addView(dot);
        }
    }

    @Override
    public void initArticle(List<HomeBean.DataBean.ArticleBean> articles) {
        // A ViewStub can be inflated only once, so the holder is created on the first call and
        // later calls only replace the list data.
        if (article == null) {
            article = new Article(articleVs.inflate());
        }
        // Closes the loading dialog that the change-articles button shows before it asks for new
        // data.
        closeLoadingDialog();
        article.notifyDataSetChanged(articles);
    }

    /**
     * Completion also closes the loading dialog, whichever request opened it.
     */
    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    /**
     * Wraps the inflated article section: its list, its adapter and the button that loads another
     * batch.
     */
    private class Article {
        /**
         * Also read by refreshArticleCollect to toggle one row's favourite status.
         */
        private ArticleAdapter articleAdapter;

        Article(View view) {
            BaseQuickRecyclerView articleRv = view.findViewById(R.id.rv_home_article_list);
            // 切换文章
            view.findViewById(R.id.tv_home_article_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opened here is closed again in initArticle or onComplete.
                    showLoadingDialog();
                    presenter.refreshArticle();
                }
            });
            articleAdapter = new ArticleAdapter();
            articleRv.setAdapter(articleAdapter);
            articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<HomeBean.DataBean.ArticleBean>() {
                @Override
                public void onItemClick(View item, HomeBean.DataBean.ArticleBean articleBean, int position) {
                    // The position is stored before the detail screen opens, so a later
                    // REFRESH_MY_COLLECT_ARTICLE event updates this row.
                    articleIndex = position;
                    // The favourite flag is passed as a boolean that is true only when the status
                    // is exactly 1.
                    WebViewActivity.open(getActivity(),
                            articleBean.getId(),
                            articleBean.getAuthor_avator(),
                            articleBean.getAuthor(),
                            articleBean.getTrantime(),
                            articleBean.getCollectStatus() == 1,
                            articleBean.getTitle(),
                            articleBean.getContent(),
                            true,
                            WebViewUtils.LOADTYPE_DATA);
                }
            });
        }

        /**
         * Replaces the adapter's contents with the new batch.
         */
        void notifyDataSetChanged(Collection<HomeBean.DataBean.ArticleBean> articles) {
            articleAdapter.update(articles);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * The fragment is the view the presenter reports back to.
     */
    @Override
    public IHomeView createView() {
        return this;
    }

    /**
     * Starts true and is changed only by the screener's touch listener. onClick reads it only for
     * the screener.
     */
    private boolean isClick = true;

    @Override
    public void onClick(View v) {
        // Without an attached Activity, no screen is opened.
        if (getActivity() == null) {
            return;
        }
        // doSelf marks clicks handled in this switch. Any other click goes to menuClick, including
        // a screener release when isClick is false.
        boolean doSelf = false;
        switch (v.getId()) {
            case R.id.iv_home_expert_education:
                doSelf = true;
                // 教育专家
                EducationExpertActivity.open(getActivity());
                break;

            case R.id.iv_home_expert_medical:
                doSelf = true;
                // 医学专家
                MedicalExpertActivity.open(getActivity());
                break;

            case R.id.iv_home_symptom_screener:
                // 症状筛查仪
                if (isClick) {
                    // Only a real tap opens the symptom screener, not the release at the end of a
                    // drag.
                    SymptomScreenerActivity.open(getContext());
                    doSelf = true;
                }
                break;
                
            // These three entries and the two expert entries open whatever the school type is,
            // unlike the ones in menuClick.
            case R.id.ll_home_menu_parent_child_interaction:
                doSelf = true;
                ParentChildInteractionActivity.open(getContext());
                break;

            case R.id.ll_home_menu_screen_guideline:
                doSelf = true;
                ScreenGuidelineActivity.open(getContext());
                break;

            case R.id.ll_home_menu_audio_story:
                doSelf = true;
                AudioStoreActivity.open(getContext());
                break;

            default:
                break;
        }
        if (!doSelf) {
            // 快捷入口
            menuClick(v);
        }
    }

    /**
     * Opens the shortcut entries that depend on the selected child.
     */
    private void menuClick(View v) {
        // A school type of 3 blocks every entry below and shows a toast instead. This is the same
        // value that initUserInfo replaces with the first child's type.
        if (Constants.SCHOOLTYPE == 3) {
            ToastUtils.show(R.string.not_settled);
            return;
        }

        switch (v.getId()) {
            case R.id.ll_home_menu_sign_in:
                // 晨检签到
                SignInActivity.open(getActivity());
                break;

            case R.id.ll_home_menu_album:
                // 班级相册
                BabyAlbumViewActivity.open(getActivity());
                break;

            case R.id.ll_home_menu_growth_archives:
                // 成长档案
                String growRecordUrl = HttpRequest.getWebUrl("growrecord/") +
                        Constants.SCHOOLTYPE + "/" +
                        Constants.STUID + "/" +
                        SpUtils.getInstance().getString("access_token", "");
                // The page URL is the web base plus "growrecord/", then the school type, the
                // student id and the stored access token, separated by slashes. For example, type
                // 1 and student 42 give .../growrecord/1/42/<token>.
                NoShareBottomMenuWebViewActivity.open(getContext(),
                        AppUtils.getIdString(R.string.home_menu_growth_archives),
                        growRecordUrl, true,
                        WebViewUtils.LOADTYPE_URL,
                        true);
                break;

            case R.id.ll_home_menu_performance:
                // 学生成绩
                String performanceUrl = HttpRequest.getWebUrl("performance/") +
                        Constants.SCHOOLTYPE + "/" +
                        Constants.STUID + "/" +
                        SpUtils.getInstance().getString("access_token", "");
                // Built like the growth-archive URL but under "performance/", so the same type,
                // student and token select the data.
                NoShareBottomMenuWebViewActivity.open(getContext(),
                        AppUtils.getIdString(R.string.home_menu_performance),
                        performanceUrl, true,
                        WebViewUtils.LOADTYPE_URL,
                        true);
                break;

            case R.id.ll_home_menu_medical_measurement:
                // 医学测量
                MedicalMeasurementActivity.open(getActivity());
                break;

            case R.id.ll_home_menu_recipes:
                // 幼儿膳食
                EveryWeekRecipesActivity.open(getActivity());
                break;

            case R.id.ll_home_menu_school_timetable:
                // 班级课程报表
                ClassScheduleCardViewActivity.open(getActivity());
                break;

            case R.id.ll_home_menu_class_circle:
                // 班级圈
                ClassCircleViewActivity.open(getActivity());
                break;

            default:
                // Do nothing
        }
    }
}
