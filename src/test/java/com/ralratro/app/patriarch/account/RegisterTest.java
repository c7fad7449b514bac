/*
 * Walks a new parent through registration, choosing the baby's sex and the baby's profile, then
 * checks the child the backend stored field by field. openRegister reaches the shared
 * code-and-password screen in mode 1 through the login screen's register link. The second test
 * checks two refusals: a code request for an already known phone, and a submission with a code
 * other than the one sent. Codes are read straight from the backend's SMS record, so no phone is
 * involved.
 */
package com.ralratro.app.patriarch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.InputBabyInfoActivity;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.home.activity.SelectSexActivity;
import com.ralratro.app.server.Backend;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

/** Register, choose the baby's sex, enter the baby's profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void aNewParentRegistersChoosesTheSexAndEntersTheBabysProfile() throws Exception {
        Activity register = openRegister();
        // A fresh number the backend has not seen, so the kind 3 code request succeeds.
        String phone = Host.newPhone();
        ((EditText) register.findViewById(R.id.et_forget_pwd_phone)).setText(phone);
        assertEquals("发送成功", Accounts.toastAfter(() -> register.findViewById(R.id.tv_forget_pwd_get_code).performClick()));
        ((EditText) register.findViewById(R.id.et_forget_pwd_code)).setText(Accounts.code(phone, 3));
        ((EditText) register.findViewById(R.id.et_forget_pwd_new_pwd)).setText("abc123");
        register.findViewById(R.id.tv_forget_pwd).performClick();
        // Passes over other intents, such as a permission request, until the sex screen starts. By
        // then registration has stored a token that maps to the new parent.
        Intent next = Accounts.started(SelectSexActivity.class, 10000);
        Backend.Parent parent = Host.parent(phone);
        assertEquals("abc123", parent.password);
        assertEquals(parent, Host.BACKEND.tokens.get(SpUtils.getInstance().getString("access_token", "")));

        Activity sex = Host.start(next);
        // The girl option passes sex 2 to the profile screen, which later sends it as the child's
        // sex.
        sex.findViewById(R.id.ll_select_sex_girl).performClick();
        next = Host.nextStarted(1000);
        assertEquals(InputBabyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("sex", 0));

        // avatar from the album, name, area, birthday, preterm days
        InputBabyInfoActivity info = Host.start(next);
        // Permissions are granted before the avatar tap, so the tap reaches the picker dialog.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.iv_input_baby_info_header_img).performClick();
        // The dialog's first item opens the album, which is an ACTION_GET_CONTENT intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_personal_modify_item_first).performClick();
        Intent pick = Host.nextStarted(1000);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(info.getCacheDir(), "baby.png");
        // The image bytes come from the backend's placeholder URL. They are written to the cache
        // directory and handed back as a file Uri result for the pick intent.
        try (InputStream in = new URL(Host.BACKEND.placeholder("baby")).openStream()) {
            Files.write(image.toPath(), in.readAllBytes());
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ((EditText) info.findViewById(R.id.et_input_baby_info_name)).setText("李小花");
        // Gives the picked image time to be handled before the next steps.
        Host.idle(500);
        ((View) info.findViewById(R.id.tv_input_baby_info_area).getParent()).performClick();
        // Accepting the area picker's defaults selects the first province, city and district,
        // stored below as ids 1, 2 and 3.
        assertTrue(Accounts.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市北京市东城区", ((TextView) info.findViewById(R.id.tv_input_baby_info_area)).getText().toString());
        ((View) info.findViewById(R.id.tv_input_baby_info_date).getParent()).performClick();
        // Confirming the date picker's default gives 1 January ten years before the current year;
        // a run in year Y stores (Y-10)-01-01.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_date_confirm).performClick();
        ((EditText) info.findViewById(R.id.et_input_baby_info_preterm_birth_days)).setText("12");
        // The confirm button is enabled only once every field above is filled.
        assertTrue(info.findViewById(R.id.tv_input_baby_info_confirm).isEnabled());
        info.findViewById(R.id.tv_input_baby_info_confirm).performClick();

        assertNotNull(Accounts.started(HomeActivity.class, 10000));
        // The child is stored exactly once, with each field taken from the form.
        assertEquals(1, parent.children.size());
        JsonObject child = parent.children.get(0);
        assertEquals("李小花", child.get("student_name").getAsString());
        assertEquals(2, child.get("sex").getAsInt());
        assertEquals(1, child.get("province").getAsInt());
        assertEquals(2, child.get("city").getAsInt());
        assertEquals(3, child.get("county").getAsInt());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 10) + "-01-01", child.get("birthday").getAsString());
        assertEquals(12, child.get("premature_time").getAsInt());
        // The avatar URL's last path segment is an upload id, and the backend must hold an upload
        // under it.
        String avatar = child.get("avator").getAsString();
        assertNotNull(Host.BACKEND.uploads.get(Integer.parseInt(avatar.substring(avatar.lastIndexOf('/') + 1))));
        assertEquals(parent.imUser, JMessageClient.getMyInfo().getUserName());
        assertTrue(SpUtils.getInstance().isLogin());
    }

    @Test
    public void registerRefusesAKnownPhoneAndAWrongCode() {
        Activity register = openRegister();
        EditText phoneEt = register.findViewById(R.id.et_forget_pwd_phone);
        phoneEt.setText(Host.PHONE);
        assertEquals("该手机号已注册", Accounts.toastAfter(() -> register.findViewById(R.id.tv_forget_pwd_get_code).performClick()));
        // A known phone is refused before any code is sent, so no kind 3 code exists.
        assertNull(Accounts.code(Host.PHONE, 3));

        // a code sent to a new phone, and another typed
        String phone = Host.newPhone();
        // Asks the backend directly for a code, so a real code exists that the form does not know.
        // The typed code is chosen to differ from it.
        Host.post(null, "api/sendSms/send", "phone", phone, "smsType", "3");
        phoneEt.setText(phone);
        ((EditText) register.findViewById(R.id.et_forget_pwd_code)).setText("000000".equals(Accounts.code(phone, 3)) ? "111111" : "000000");
        ((EditText) register.findViewById(R.id.et_forget_pwd_new_pwd)).setText("abc123");
        assertEquals("验证码错误", Accounts.toastAfter(() -> register.findViewById(R.id.tv_forget_pwd).performClick()));
        // A wrong code starts no screen and creates no parent.
        assertNull(Host.nextStarted(1000));
        assertNull(Host.parent(phone));
    }

    /** The register span on the login screen opens ForgetPwdActivity in mode 1. */
    private static Activity openRegister() {
        LoginActivity.open(Host.app());
        Activity login = Host.start(Host.nextStarted(1000));
        Accounts.clickSpan(login.findViewById(R.id.tv_login_regist));
        Intent intent = Host.nextStarted(1000);
        // actionType 1 is the register mode of the same screen that ForgetPwdTest opens with 0.
        assertEquals(1, intent.getIntExtra("actionType", 0));
        return Host.start(intent);
    }
}
