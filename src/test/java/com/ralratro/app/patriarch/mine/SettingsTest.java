/*
 * Checks the settings screen of a fresh parent. It covers changing the bound phone with an SMS
 * code, changing the password, clearing the cache, opening the about page and switching the active
 * child. settings opens the screen from a new parent's home. Each test reads the backend's
 * records, such as SMS codes and parent fields, to confirm what the screens sent.
 */
package com.ralratro.app.patriarch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.home.activity.NoShareBottomMenuWebViewActivity;
import com.ralratro.app.patriarch.ui.mine.activity.BindPhoneActivity;
import com.ralratro.app.patriarch.ui.mine.activity.ModifyPhoneActivity;
import com.ralratro.app.patriarch.ui.mine.activity.ModifyPwdActivity;
import com.ralratro.app.patriarch.ui.mine.activity.SettingActivity;
import com.ralratro.app.patriarch.ui.mine.activity.SwapBabyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Settings: phone, password, cache, about and switching the child. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity settings() {
        // Each call registers a new parent before opening settings.
        SettingActivity.open(Mine.newParent());
        return Mine.next();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void thePhoneIsChangedButNotToTheSameNumber() {
        settings().findViewById(R.id.ll_setting_phone).performClick();
        BindPhoneActivity bind = Mine.next();
        String phone = Mine.parent().phone;
        assertEquals(phone, Mine.texts(bind.findViewById(R.id.tv_bind_phone)));
        bind.findViewById(R.id.tv_bind_phone_modify).performClick();
        ModifyPhoneActivity modify = Mine.next();
        type(modify, R.id.et_modify_phone, phone);
        modify.findViewById(R.id.tv_modify_phone_get_code).performClick();
        // Requesting a code for the already bound number is refused on the client: a toast
        // appears, and no code is stored under that number with ":2".
        assertEquals("该手机号与当前绑定的手机号相同", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.BACKEND.smsCodes.containsKey(phone + ":2"));

        // The new number keeps everything after the first four digits and puts 1375 in front.
        String newPhone = "1375" + phone.substring(4);
        type(modify, R.id.et_modify_phone, newPhone);
        modify.findViewById(R.id.tv_modify_phone_get_code).performClick();
        Host.idle(500);
        // The code is read from the backend's record for the new number, as the SMS would deliver
        // it.
        type(modify, R.id.et_modify_phone_code, Host.BACKEND.smsCodes.get(newPhone + ":2"));
        modify.findViewById(R.id.tv_common_right).performClick();
        Host.waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the change the app starts the login screen, and the backend finds the parent under
        // the new number.
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        assertEquals(newPhone, Host.parent(newPhone).phone);
    }

    @Test
    public void thePasswordIsChangedOnlyWithTheRightOldOne() {
        settings().findViewById(R.id.ll_setting_modify_pwd).performClick();
        ModifyPwdActivity modify = Mine.next();
        type(modify, R.id.et_modify_pwd_original_pwd, "wrong1");
        type(modify, R.id.et_modify_pwd_new_pwd, "new456");
        type(modify, R.id.et_modify_pwd_new_pwd_again, "new456");
        modify.findViewById(R.id.tv_common_right).performClick();
        Host.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong old password leaves the screen open and the stored password unchanged.
        assertFalse(modify.isFinishing());
        assertEquals(Mine.PASSWORD, Mine.parent().password);

        type(modify, R.id.et_modify_pwd_original_pwd, Mine.PASSWORD);
        // neither the token nor the passwords in the address, which servers and proxies log
        assertEquals(List.of("null"), Host.queries("/api/ucenter/setpwd", () -> {
            modify.findViewById(R.id.tv_common_right).performClick();
            Host.waitFor(modify::isFinishing);
        }));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // The saved password is the new one typed earlier; the new-password fields kept their text
        // across the retry.
        assertEquals("new456", Mine.parent().password);
    }

    @Test
    public void theCacheIsClearedAndAboutOpensItsPage() throws IOException {
        try (FileOutputStream out = new FileOutputStream(Host.app().getCacheDir() + "/cached.bin")) {
            // A 3072-byte file puts 3 KB in the cache, so the size label ends with KB before
            // clearing.
            out.write(new byte[3072]);
        }
        SettingActivity settings = settings();
        assertTrue(Mine.texts(settings.findViewById(R.id.tv_setting_cache)).endsWith("KB"));
        settings.findViewById(R.id.ll_setting_remove_cache).performClick();
        Mine.clickInDialog(R.id.tv_dialog_tip_confirm);
        // After confirming, the label reads 0K and the cache directory has no files left.
        assertEquals("0K", Mine.texts(settings.findViewById(R.id.tv_setting_cache)));
        assertEquals(0, Host.app().getCacheDir().listFiles().length);

        settings.findViewById(R.id.ll_setting_about).performClick();
        Intent about = Host.nextStarted(1000);
        assertEquals(NoShareBottomMenuWebViewActivity.class.getName(), about.getComponent().getClassName());
        // About opens the web screen without a share menu, titled with the about text.
        assertEquals("关于我们", about.getStringExtra("title"));
    }

    @Test
    public void anotherChildIsSwitchedTo() {
        SettingActivity settings = settings();
        // A second child is added through the backend while settings is open, so the swap screen
        // loads both.
        Host.addChild(SpUtils.getInstance().getString("access_token", ""), Mine.parent().phone, "李小刚", "2", "2022-03-01");
        settings.findViewById(R.id.tv_setting_swap_info).performClick();
        SwapBabyInfoActivity swap = Mine.next();
        RecyclerView children = swap.findViewById(R.id.rv_swap_baby_info_container);
        Host.waitFor(() -> children.getAdapter().getItemCount() == 2);
        assertEquals(2, children.getAdapter().getItemCount());
        // Row 0, the first child, is marked as in use before the switch.
        assertEquals(View.VISIBLE, Mine.row(children, 0).findViewById(R.id.ll_adapter_swap_baby_used).getVisibility());
        Mine.row(children, 1).performClick();
        Host.idle(300);
        assertEquals(View.VISIBLE, Mine.row(children, 1).findViewById(R.id.ll_adapter_swap_baby_used).getVisibility());
        // Switching makes row 1 the used one and stores its child id in Constants.STUID.
        assertEquals(Mine.parent().children.get(1).get("id").getAsInt(), Constants.STUID);
    }
}
