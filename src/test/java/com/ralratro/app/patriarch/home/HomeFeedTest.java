/*
 * Checks the home feed's article list. changeArticles taps the change button and lets the looper
 * run, and each tap switches to the other batch of three titles. Pulling to refresh returns the
 * list to the first batch. A reply that arrives after the screen is closed must raise nothing.
 * With an expired session, a refresh leads to login while the list keeps what it showed.
 */
package com.ralratro.app.patriarch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home feed and changing articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The two title batches the feed alternates between, in the order the list shows them.
     */
    private static final List<String> FIRST = Arrays.asList("如何培养孩子的阅读习惯", "幼儿睡眠的那些事", "入园焦虑怎么办");
    private static final List<String> SECOND = Arrays.asList("冬季如何预防感冒", "孩子挑食的应对方法", "和孩子一起做手工");

    private static List<String> titles(HomeActivity home) {
        return HomeSupport.texts(home.findViewById(R.id.rv_home_article_list), R.id.tv_home_selected_article_title);
    }

    private static void changeArticles(HomeActivity home) {
        home.findViewById(R.id.tv_home_article_change).performClick();
        Host.idle(1000);
    }

    @Test
    public void feedShowsBannersArticlesAndTheChildAndPullingReloadsIt() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_home_banner_indicator)).getChildCount());
        assertEquals(FIRST, titles(home));
        // School type 1 and child 101 are the shared account's child, loaded together with the
        // feed.
        assertEquals(1, Constants.SCHOOLTYPE);
        assertEquals(101, Constants.STUID);

        changeArticles(home);
        assertEquals(SECOND, titles(home));
        HomeSupport.pullDown(home.findViewById(R.id.srl_home_refresh));
        Host.idle(1000);
        // Refreshing starts over from the first batch rather than moving on to the next one.
        assertEquals(FIRST, titles(home));
    }

    @Test
    public void changeArticlesGoesThroughTheBatchesInTurn() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        changeArticles(home);
        // The loading dialog is already closed once the new batch is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SECOND, titles(home));
        changeArticles(home);
        assertEquals(FIRST, titles(home));

        // a reply that comes after the home screen is gone is dropped
        assertEquals(List.of(), Host.crashes(() -> {
            home.findViewById(R.id.tv_home_article_change).performClick();
            Host.close(home);
            Host.idle(1000);
        }));
    }

    @Test
    public void anExpiredSessionSendsTheRefreshBackToLogin() {
        String phone = HomeSupport.newParent();
        HomeActivity home = HomeSupport.home(phone);
        // The backend forgets the parent's tokens, as when a session expires.
        Host.BACKEND.tokens.values().removeIf(parent -> parent == Host.parent(phone));

        HomeSupport.pullDown(home.findViewById(R.id.srl_home_refresh));
        Intent next = Host.nextStarted(3000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The list keeps the titles it had before the failed refresh.
        assertEquals(FIRST, titles(home));
    }
}
