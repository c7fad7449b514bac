/*
 * Checks the home screen as the shared account sees it. It covers the push alias registration,
 * switching tabs, leaving with a double back press, and being sent back to login when the chat
 * client reports a kick-off. The alias is checked both in the jpush preferences and in the
 * broadcast that reports its result. Logging out is checked by the session flag, the stored token
 * and the alias all being cleared.
 */
package com.ralratro.app.patriarch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tabsSwitchTheAliasIsSetAndBackTwiceLeaves() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        // The alias is parent_ followed by the phone number.
        String alias = "parent_" + Host.PHONE;
        assertEquals(alias, Host.app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        Intent report = shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> JPushInterface.ACTION_RECEIVE_MESSAGE.equals(i.getAction())).findFirst().get();
        assertEquals(JPushInterface.KIND_ALIAS, report.getStringExtra(JPushInterface.EXTRA_KIND));
        assertEquals(alias, report.getStringExtra(JPushInterface.EXTRA_ALIAS));
        // An error code of 0 means the alias was set; the -1 default makes a missing code fail.
        assertEquals(0, report.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, -1));

        ViewPager pager = home.findViewById(R.id.vp_home);
        ViewGroup tabs = home.findViewById(R.id.nb_home_navigation);
        View statusSpace = home.findViewById(R.id.space_home_status);
        // The order 1, 2, 0 leaves a different tab at each step and ends on tab 0, the only tab
        // that shows the status space.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            Host.idle(300);
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(tab == 0, statusSpace.getVisibility() == View.VISIBLE);
        }

        home.onBackPressed();
        assertEquals("再次点击，退出应用", ShadowToast.getTextOfLatestToast());
        // After 2100 ms the first press has expired, so the next press only shows the prompt
        // again. The press right after it falls within the window and leaves.
        Host.idle(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void beingLoggedInElsewhereReturnsToLogin() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        // Stands in for the server ending this login because the account signed in on another
        // device.
        JMessageClient.kickOff();
        Intent next = Host.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertFalse(SpUtils.getInstance().isLogin());
        assertEquals("", SpUtils.getInstance().getString("access_token", ""));
        assertNull(Host.app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }
}
