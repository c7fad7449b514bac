/*
 * Logs in a fresh parent with a child, then logs out from settings. It checks that the backend
 * drops the token, the IM session ends, STUID resets to -1 and the app lands on login in a new
 * task. It then puts the revoked token back into SpUtils and logs out again: the backend's 20001
 * reply must give the expired-login toast and the same login screen. assertLoginScreen holds the
 * checks common to both routes.
 */
package com.ralratro.app.patriarch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.mine.activity.SettingActivity;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log out, and a token the backend no longer knows (code 20001). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutEndsTheSessionAndAStaleTokenLeadsBackToLogin() {
        String phone = Accounts.register("pw5678", true);
        Activity home = Host.login(phone, "pw5678");
        assertTrue(SpUtils.getInstance().isLogin());
        assertEquals(Host.parent(phone).imUser, JMessageClient.getMyInfo().getUserName());
        String token = SpUtils.getInstance().getString("access_token", "");
        // assertSame checks that the token maps to the very parent object the backend stores, not
        // an equal copy.
        assertSame(Host.parent(phone), Host.BACKEND.tokens.get(token));
        SettingActivity.open(home);
        Activity settings = Host.start(Accounts.started(SettingActivity.class, 10000));

        settings.findViewById(R.id.tv_setting_logout).performClick();
        // The logout button only opens a confirmation dialog; its confirm button performs the
        // logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_confirm).performClick();
        assertLoginScreen(Accounts.started(LoginActivity.class, 10000));
        assertNull(Host.BACKEND.tokens.get(token));
        assertNull(JMessageClient.getMyInfo());
        assertEquals(-1, Constants.STUID);

        // the app still holds the old token: the backend answers 20001
        SpUtils.getInstance().putString("token_type", "Bearer");
        SpUtils.getInstance().putString("access_token", token);
        settings.findViewById(R.id.tv_setting_logout).performClick();
        assertEquals(Host.app().getString(R.string.login_status_be_overdue), Accounts.toastAfter(
                () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_confirm).performClick()));
        assertLoginScreen(Accounts.started(LoginActivity.class, 10000));
    }

    private static void assertLoginScreen(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Exactly these two flags, so the login screen starts a fresh task with no screen behind
        // it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertEquals("", SpUtils.getInstance().getString("access_token", ""));
        assertFalse(SpUtils.getInstance().isLogin());
    }
}
