/*
 * Covers logging in the seeded parent, logging in a newly registered parent with no child, and the
 * login button's rules. The seeded login fills Constants and signs in to JMessage under the
 * parent's IM user. A parent with no child is sent to SelectSexActivity with the phone stored but
 * without being marked logged in. The last test checks that the button stays off below eleven
 * digits, that a wrong password gives a toast and no token, and that leaving during a request
 * neither crashes nor loses the token.
 */
package com.ralratro.app.patriarch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.home.activity.SelectSexActivity;

import cn.jpush.im.android.api.JMessageClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theSeededParentLogsInAndReachesHome() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(101, Constants.STUID);
        assertEquals(1, Constants.SCHOOLTYPE);
        // The IM session is expected to use the backend's IM user name for this parent.
        assertEquals(Host.parent(Host.PHONE).imUser, JMessageClient.getMyInfo().getUserName());
        assertTrue(SpUtils.getInstance().isLogin());
    }

    @Test
    public void aParentWithNoChildYetGoesOnToChooseTheSex() {
        String phone = Accounts.register("pw1234", false);
        Activity next = Host.login(phone, "pw1234");
        assertEquals(SelectSexActivity.class, next.getClass());
        assertEquals(phone, SpUtils.getInstance().getString("PHONE", ""));
        // Without a child the login is incomplete; RegisterTest shows the flag turning on once the
        // profile is entered.
        assertFalse(SpUtils.getInstance().isLogin());
    }

    @Test
    public void theButtonWaitsForElevenDigitsAndAWrongPasswordIsRefused() {
        LoginActivity.open(Host.app());
        Activity login = Host.start(Host.nextStarted(1000));
        EditText phone = login.findViewById(R.id.et_login_phone);
        // Dropping the first digit leaves ten digits, one short, so the button stays disabled even
        // with a password filled in.
        phone.setText(Host.PHONE.substring(1));
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("wrong");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        phone.setText(Host.PHONE);
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());

        assertEquals("账号或密码错误", Accounts.toastAfter(() -> login.findViewById(R.id.tv_login).performClick()));
        // A refused login starts no screen and stores no token.
        assertNull(Host.nextStarted(1000));
        assertEquals("", SpUtils.getInstance().getString("access_token", ""));

        // leaving before the reply comes: no crash, and the login is kept
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(Host.PASSWORD);
        // Closing the screen right after the click makes the reply arrive for a closed activity.
        // The expectation is no crash, and the token is still stored.
        assertEquals(List.of(), Host.crashes(() -> {
            login.findViewById(R.id.tv_login).performClick();
            Host.close(login);
            Host.idle(1000);
        }));
        assertNotEquals("", SpUtils.getInstance().getString("access_token", ""));
    }
}
