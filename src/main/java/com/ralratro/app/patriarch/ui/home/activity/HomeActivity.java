/*
 * Hosts the app's main three-tab screen, with home, message and mine fragments in a swipeable
 * pager tied to a bottom navigation bar, and acts as the hub for push and chat events. init
 * registers the activity with JPush, JMessageClient and EventBus, and onDestroy unregisters it
 * from the last two, so the onEvent and @Subscribe handlers only fire while the screen exists.
 * Chat SDK events are relayed as RefreshChatListEvent posts, notification clicks open a group
 * chat, and a forced logout returns to the login screen. Leaving by the back key takes a second
 * press within two seconds.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;

import com.google.gson.Gson;
import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.navigation.NavigationBar;
import com.ralratro.app.common.widget.navigation.NavigationBarItem;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ChatGroupDescBean;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.event.RefreshChatListEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.fragment.HomeFragment;
import com.ralratro.app.patriarch.ui.message.activity.ChatActivity;
import com.ralratro.app.patriarch.ui.message.fragment.MessageFragment;
import com.ralratro.app.patriarch.ui.mine.fragment.MineFragment;
import com.ralratro.app.patriarch.utils.LoginUtils;
import com.ralratro.app.patriarch.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Activity
 */
public class HomeActivity extends BaseActivity {
    /**
     * Pager holding the tab fragments; navigationNb decides which page is shown.
     */
    private ScrollViewPager homeVp;
    private NavigationBar navigationNb;
    /**
     * The order matters: index 0 is home, 1 is messages, 2 is mine, and both the navigation bar
     * indices and the index in BackHomePageEvent refer to these positions.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Spacer sized to the status bar height and shown only on the first tab.
     */
    private View statusView;
    private StatusBarUtils utils = null;

    /**
     * 该页面创建的静态方法
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Binds this device's push alias to the account stored under "SELFIMACCOUNT", so pushes
        // addressed to that account reach this device.
        JPushInterface.setAlias(getApplicationContext(), Constants.JPUSH_SEQUENCE, SpUtils.getInstance().getString("SELFIMACCOUNT", ""));
        // After this call JMessageClient delivers chat events to the public onEvent overloads
        // below; it is balanced by unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);

        utils = StatusBarUtils.newInstance(this);
        utils.setFullScreen();
        utils.setNativeLightStatusBar(true);
        // Full-screen mode lets the layout draw under the status bar, so this spacer is given the
        // status bar's height to push the first tab's content below it.
        statusView = findViewById(R.id.space_home_status);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        layoutParams.height = StatusBarUtils.newInstance(this).getStatusBarHeight();
        statusView.setLayoutParams(layoutParams);

        homeVp = findViewById(R.id.vp_home);
        navigationNb = findViewById(R.id.nb_home_navigation);

        fragmentList.add(new HomeFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new MineFragment());
        homeVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Linking the bar to the pager keeps the selected item and the visible page in step.
        navigationNb.setViewPager(homeVp);
        navigationNb.setOnItemSelectedListener(new NavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NavigationBarItem navigationBarItem, int index) {
                // The spacer is shown for index 0 and hidden for every other tab.
                ViewUtils.setVisible(statusView, index == 0);
                // Indices 0, 1 and 2 all post the same "HomeSelectDialog" string to EventBus
                // subscribers; any other index posts nothing.
                switch (index) {
                    case 0:
                    case 1:
                        EventBus.getDefault().post("HomeSelectDialog");
                        break;
                    case 2:
                        EventBus.getDefault().post("HomeSelectDialog");
                        break;
                }
            }
        });
        // Runs on every init; below API 23 nothing is requested because permissions are granted at
        // install time, and 123 is the request code for this batch.
        requestPermission();
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE",
                    "android.permission.READ_LOGS", "android.permission.READ_PHONE_STATE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.SET_DEBUG_APP",
                    "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.GET_ACCOUNTS",
                    "android.permission.WRITE_APN_SETTINGS"}, 123);
        }
    }

    @Override
    protected boolean isDealStatusBar() {
        return true;
    }

    /**
     * Runs on the main thread because it touches views. It clears the status of the second and
     * third navigation items, then selects the tab whose index the event carries; for example,
     * index 0 returns to the home page. The casts assume children 1 and 2 of the bar are
     * NavigationBarItem.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent backHomePageEvent) {
        ((NavigationBarItem) navigationNb.getChildAt(1)).setStatus(false);
        ((NavigationBarItem) navigationNb.getChildAt(2)).setStatus(false);
        navigationNb.setCurrentItem(backHomePageEvent.getIndex());
    }

    @Override
    public IView createView() {
        // No MVP view is attached; this screen relies only on BaseActivity's layout and status bar
        // handling.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onDestroy() {
        // Chat event delivery stops before teardown, so no onEvent handler runs against a
        // destroyed activity.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any incoming chat message, in any conversation, only tells the message list to reload.
     */
    public void onEvent(MessageEvent event) {
        EventBus.getDefault().post(new RefreshChatListEvent());
    }

    /**
     * Messages synced after being received offline trigger the same reload.
     */
    public void onEvent(OfflineMessageEvent event) {
        EventBus.getDefault().post(new RefreshChatListEvent());
    }

    /**
     * Only group targets are handled. The group description holds JSON that is parsed into
     * ChatGroupDescBean to get the order status passed to ChatActivity, and taps on other
     * notifications do nothing here.
     */
    public void onEvent(NotificationClickEvent event) {
        if (event.getMessage().getTargetInfo() instanceof GroupInfo) {
            Gson gson = new Gson();
            GroupInfo groupInfo = (GroupInfo) event.getMessage().getTargetInfo();
            ChatGroupDescBean chatGroupDescBean = gson.fromJson(groupInfo.getGroupDescription(), ChatGroupDescBean.class);
            ChatActivity.open(this, groupInfo.getGroupID(), chatGroupDescBean.getOrderStatus());
        }
    }

    /**
     * Only the user_logout reason is acted on. The user is told the account signed in elsewhere,
     * local login state is cleared, the login screen opens, and this activity finishes so back
     * cannot return to it.
     */
    public void onEvent(LoginStateChangeEvent event) {
        LoginStateChangeEvent.Reason reason = event.getReason();
        if (reason == LoginStateChangeEvent.Reason.user_logout) {
            ToastUtils.show("您的账号已在其他设备登录");
            LoginUtils.logout();
            LoginActivity.open(HomeActivity.this);
            finish();
        }
    }

    /**
     * True for the two seconds after a first back press; the handler message resets it.
     */
    private boolean isBack = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            isBack = false;
        }
    };

    /**
     * Two-press exit: a press at 0 s sets isBack and schedules the reset for 2 s. A second press
     * at 1.5 s reaches super and leaves, while one at 2.5 s finds the flag cleared and only shows
     * the prompt again.
     */
    @Override
    public void onBackPressed() {
        if (!isBack) {
            isBack = true;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(), 2000);
            ToastUtils.show("再次点击，退出应用");
        } else {
            super.onBackPressed();
        }
    }
}
