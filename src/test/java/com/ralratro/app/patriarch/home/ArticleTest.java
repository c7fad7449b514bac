/*
 * Follows a fresh parent through the first article of the home feed. The parent opens it, collects
 * it, tries to share it with no share target present, then opens it again to uncollect it. After
 * each step, the collected list is read from the parent's state in Host.BACKEND. The isCollected
 * extra of the article intent shows whether the feed has taken in the change.
 */
package com.ralratro.app.patriarch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Read, collect and share an article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Taps the feed's first row and checks that it starts the article screen. It returns that
     * intent so the caller can start it.
     */
    private static Intent openFirstArticle(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.rv_home_article_list)).getChildAt(0).performClick();
        Intent next = Host.nextStarted(1000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void readCollectShareAndUncollect() {
        String phone = HomeSupport.newParent();
        HomeActivity home = HomeSupport.home(phone);
        JsonArray collected = new JsonArray();

        Intent open = openFirstArticle(home);
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(open.getBooleanExtra("isCollected", true));
        WebViewActivity article = Host.start(open);
        assertEquals("如何培养孩子的阅读习惯", ((TextView) article.findViewById(R.id.tv_webview_cotnent_title)).getText().toString());
        assertEquals("李老师", ((TextView) article.findViewById(R.id.tv_webview_author_name)).getText().toString());
        assertEquals("2026-12-01", ((TextView) article.findViewById(R.id.tv_webview_time)).getText().toString());
        article.findViewById(R.id.ll_webview_collect).performClick();
        // The collect call answers after the click, so the looper runs until its toast shows.
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // After collecting, the parent's state must hold exactly the article id 1.
        collected.add(1);
        assertEquals(collected, Host.parent(phone).state.getAsJsonArray("collected"));

        // No share target exists: the panel's listener hears so, and the screen stays as it was.
        int toasts = ShadowToast.shownToastCount();
        article.findViewById(R.id.ll_webview_share).performClick();
        Host.idle(500);
        // An unchanged toast count and no started screen show that the failed share neither
        // reports anything nor navigates.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(Host.nextStarted(500));
        assertFalse(article.isFinishing());

        // The feed's row follows the collect; opened again, the article can be uncollected.
        article = Host.start(openFirstArticle(home));
        // The default is false, so this proves the feed now passes true for the collected article.
        assertTrue(article.getIntent().getBooleanExtra("isCollected", false));
        article.findViewById(R.id.ll_webview_collect).performClick();
        Host.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(new JsonArray(), Host.parent(phone).state.getAsJsonArray("collected"));
    }
}
