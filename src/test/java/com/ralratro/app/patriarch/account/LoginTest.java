package com.ralratro.app.patriarch.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3 log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theSeededParentLogsInAndReachesHome() {
        Activity home = Host.login(Host.PHONE, Host.PASSWORD);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(101, Constants.STUID);
        assertEquals(1, Constants.SCHOOLTYPE);
    }
}
