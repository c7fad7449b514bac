/*
 * Runs the password reset for a parent registered through the backend. The forgot-password link
 * opens the reset screen in mode 0. A code request without a phone is refused with a toast and
 * sends no SMS, while a request with the phone produces a kind 1 code. Submitting that code with a
 * new password changes the stored password and closes the screen.
 */
package com.ralratro.app.patriarch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset the password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Test
    public void aParentResetsThePasswordWithTheCodeSentToTheirPhone() {
        String phone = Accounts.register("old123", false);
        LoginActivity.open(Host.app());
        Activity login = Host.start(Host.nextStarted(1000));
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        Intent intent = Host.nextStarted(1000);
        // actionType 0 is the reset mode; RegisterTest opens the same screen with 1.
        assertEquals(0, intent.getIntExtra("actionType", -1));
        Activity reset = Host.start(intent);

        // check: no phone yet
        assertEquals(Host.app().getString(R.string.input_phone),
                Accounts.toastAfter(() -> reset.findViewById(R.id.tv_forget_pwd_get_code).performClick()));
        // The empty-phone check comes before any request, so the backend has no kind 1 code yet.
        assertNull(Accounts.code(phone, 1));

        ((EditText) reset.findViewById(R.id.et_forget_pwd_phone)).setText(phone);
        assertEquals("发送成功", Accounts.toastAfter(() -> reset.findViewById(R.id.tv_forget_pwd_get_code).performClick()));
        ((EditText) reset.findViewById(R.id.et_forget_pwd_code)).setText(Accounts.code(phone, 1));
        ((EditText) reset.findViewById(R.id.et_forget_pwd_new_pwd)).setText("new456");
        // nothing of the reset in the address, which servers and proxies log
        assertEquals(List.of("null"), Host.queries("/api/member/forget", () ->
                assertEquals("修改成功", Accounts.toastAfter(() -> reset.findViewById(R.id.tv_forget_pwd).performClick()))));
        // After success the screen finishes itself, and the backend holds the new password.
        assertTrue(reset.isFinishing());
        assertEquals("new456", Host.parent(phone).password);
    }
}
