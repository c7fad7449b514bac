/*
 * Checks the mine tab's header and the personal info screen of a fresh parent. The tab shows the
 * nickname set at registration and the order badges. The info screen changes sex through a dialog
 * and the name through ModifyNameActivity, whose result is handed back by hand. It changes the
 * avatar through a picked album image. Each change is checked on screen and on the backend parent,
 * and the name and avatar also in the JMessage user info.
 */
package com.ralratro.app.patriarch.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.mine.activity.ModifyNameActivity;
import com.ralratro.app.patriarch.ui.mine.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.jpush.im.android.api.JMessageClient;

/** The profile summary and personal info. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void mineTabShowsTheNameAndOrderBadges() {
        Activity home = Mine.newParent();
        ((ViewGroup) home.findViewById(R.id.nb_home_navigation)).getChildAt(2).performClick();
        // Badges render as count|label, and waiting for the serving badge covers the load. The
        // counts 1, 2 and 3 match the seeded orders waiting for payment, waiting for service and
        // in service.
        Host.waitFor(() -> Mine.texts(home.findViewById(R.id.mv_mine_serving)).equals("3|服务中"));
        assertEquals("周爸爸", Mine.texts(home.findViewById(R.id.tv_mine_name)));
        assertEquals("1|待付款", Mine.texts(home.findViewById(R.id.mv_mine_to_be_paid)));
        assertEquals("2|待服务", Mine.texts(home.findViewById(R.id.mv_mine_already_order)));
        assertEquals("3|服务中", Mine.texts(home.findViewById(R.id.mv_mine_serving)));
    }

    @Test
    public void personalInfoChangesSexNameAndAvatar() {
        PersonalInfoActivity.open(Mine.newParent());
        PersonalInfoActivity info = Mine.next();
        Host.idle(500);
        info.findViewById(R.id.ll_personal_info_sex).performClick();
        // The second dialog item sets the sex to 2, shown with the female label.
        Mine.clickInDialog(R.id.tv_personal_modify_item_second);
        Host.waitFor(() -> Mine.parent().sex == 2);
        assertEquals("女", Mine.texts(info.findViewById(R.id.tv_personal_info_sex)));
        assertEquals(2, Mine.parent().sex);

        info.findViewById(R.id.ll_personal_info_name).performClick();
        ModifyNameActivity modify = Mine.next();
        assertEquals("周爸爸", ((EditText) modify.findViewById(R.id.et_name)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_name)).setText("周大伟");
        modify.findViewById(R.id.tv_common_right).performClick();
        Host.waitFor(modify::isFinishing);
        ShadowActivity result = shadowOf(modify);
        // Robolectric does not pass a finished screen's result to its caller on its own, so the
        // code and intent that modify set are delivered to info's pending request here.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, result.getResultCode(), result.getResultIntent());
        Host.idle(300);
        assertEquals("周大伟", Mine.texts(info.findViewById(R.id.tv_personal_info_name)));
        assertEquals("周大伟", Mine.parent().name);
        // The new name also reaches the JMessage user's nickname.
        assertEquals("周大伟", JMessageClient.getMyInfo().getNickname());

        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the album is asked for without a camera, even on a device with one
        shadowOf(Host.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        info.findViewById(R.id.ll_personal_info_header).performClick();
        Mine.clickInDialog(R.id.tv_personal_modify_item_first);
        // Choosing the first dialog item must start an ACTION_GET_CONTENT request, which pickImage
        // then answers.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(info).peekNextStartedActivityForResult().intent.getAction());
        Mine.pickImage(info);
        // The wait ends once the avatar is an http URL and the IM user's headerImg extra holds the
        // same value.
        Host.waitFor(() -> Mine.parent().avatar.startsWith("http") && Mine.parent().avatar.equals(JMessageClient.getMyInfo().getExtra("headerImg")));
        // The avatar is the URL of the upload with the highest id, the one just made.
        assertEquals(Host.BACKEND.fileUrl(Host.BACKEND.uploads.keySet().stream().max(Integer::compare).get()), Mine.parent().avatar);
        assertEquals(Mine.parent().avatar, JMessageClient.getMyInfo().getExtra("headerImg"));
        // Changing the avatar leaves the nickname set above in place.
        assertEquals("周大伟", JMessageClient.getMyInfo().getNickname());
    }
}
