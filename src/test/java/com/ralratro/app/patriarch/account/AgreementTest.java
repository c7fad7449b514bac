/*
 * Checks that the agreement link on the login screen opens the web page screen with the agreement
 * URL. It also checks that the screen's WebView loads exactly that URL and that the screen shows
 * the agreement title.
 */
package com.ralratro.app.patriarch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.home.activity.NoShareBottomMenuWebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void theAgreementOnTheLoginScreenOpensTheH5Page() {
        LoginActivity.open(Host.app());
        // LoginActivity.open only sends the intent; the test then starts the screen from the
        // captured intent.
        Activity login = Host.start(Host.nextStarted(1000));
        Accounts.clickSpan(login.findViewById(R.id.tv_login_agreement));

        Intent intent = Host.nextStarted(1000);
        assertEquals(NoShareBottomMenuWebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertEquals("http://h5.app.example/#/agreement", url);
        Activity page = Host.start(intent);
        WebView webView = page.findViewById(R.id.wv_no_share_bottom_menu_container);
        // The view returned by getView() is a platform WebView, whose shadow records the last URL
        // loaded.
        assertEquals(url, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
        assertTrue(Host.screen(page).contains("用户协议"));
    }
}
