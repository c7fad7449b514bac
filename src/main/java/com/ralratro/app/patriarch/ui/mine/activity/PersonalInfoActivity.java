/*
 * Shows and edits the signed-in parent's profile: avatar, name and sex. init loads the profile
 * through the presenter, and the reply in getPersonalInfo fills the views and keeps the avatar URL
 * in headerImg. An avatar change runs as a chain of steps. A menu picks album or camera and
 * permissions are checked. The picture comes back in onActivityResult and uploadPic sends it.
 * uploadImgSuccess then asks the server to bind it, and modifyHeaderImgSuccess pushes name and
 * avatar to JMessageUtils and posts a HomeSelectChildEvent. Server calls use the static
 * Constants.SCHOOLTYPE and Constants.STUID, which SwapBabyInfoActivity reassigns.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.CollectionArticleBean;
import com.ralratro.app.patriarch.bean.PersonalInfoBean;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.dialog.PersonalModifyCommitDialog;
import com.ralratro.app.patriarch.event.HomeSelectChildEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.MinePresenter;
import com.ralratro.app.patriarch.ui.mine.view.IMineView;
import com.ralratro.app.patriarch.utils.ImageSelectorUtils;
import com.ralratro.app.patriarch.utils.JMessageUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoActivity
        extends BaseActivity<MineModel, IMineView, MinePresenter>
        implements IMineView, View.OnClickListener {

    public static void open(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    /**
     * Request codes read in onActivityResult; they must differ from each other and from
     * ModifyNameActivity.REQUEST_NAME, which goes through the same dispatch.
     */
    private final static int REQUEST_SELECT_PIC = 0x100;
    private final static int REQUEST_CAPTURE = 0x101;

    private PermissionUtils permissionUtils = new PermissionUtils();
    private MediaStoreCompat mediaStoreCompat;
    private CircleCornerImageView headerIv;
    private TextView nameTv;
    private TextView sexTv;
    /**
     * Current avatar URL, first set by the profile load and replaced after an upload;
     * JMessageUtils receives it together with the name.
     */
    private String headerImg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns a code other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PIC) {
                List<String> strings = Matisse.obtainPathResult(data);
                String path = strings.get(0);
                // Only the path suffix is compared, and case-sensitively: "a/b.png" goes on to
                // upload, while "a/b.PNG" or "a/b.webp" only shows the unsupported-format toast
                // and opens no loading dialog.
                if (path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("png") || path.endsWith("gif")) {
                    // This loading dialog is closed by onComplete or by uploadImgFail.
                    showLoadingDialog();
                    presenter.uploadPic(path, Constants.SCHOOLTYPE);
                } else {
                    ToastUtils.show("暂不支持此种格式图片");
                }
            } else if (requestCode == ModifyNameActivity.REQUEST_NAME) {
                // result of the name editing screen
                String newName = data.getStringExtra("name");
                if (!TextUtils.isEmpty(newName)) {
                    nameTv.setText(newName);
                }
                // Runs even when the returned name is empty, passing that name on with the current
                // avatar URL.
                JMessageUtils.updateUserInfo(newName, headerImg);
            } else if (requestCode == REQUEST_CAPTURE) {
                showLoadingDialog();
                String currentPhotoPath = mediaStoreCompat.getCurrentPhotoPath();
                // Shows the captured photo at once from its local path, before the upload ends;
                // modifyHeaderImgSuccess later reloads it from the server URL.
                GlideUtils.loadWithActivity(currentPhotoPath, this, headerIv);
                presenter.uploadPic(currentPhotoPath, Constants.SCHOOLTYPE);
            }
        }
    }

    @Override
    protected void init() {
        // Must exist before takePhotoSelectImg dispatches a capture and before the capture result
        // reads getCurrentPhotoPath, since it holds the path of the photo being taken.
        mediaStoreCompat = new MediaStoreCompat(this);
        mediaStoreCompat.setCaptureStrategy(ImageSelectorUtils.getCaptureStrategy());

        setMidTitle("个人信息");

        headerIv = findViewById(R.id.iv_personal_info_header);
        nameTv = findViewById(R.id.tv_personal_info_name);
        sexTv = findViewById(R.id.tv_personal_info_sex);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_personal_info_header), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_personal_info_name), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_personal_info_sex), this);

        // The reply arrives in getPersonalInfo.
        presenter.getPersonalInfo(Constants.SCHOOLTYPE, Constants.STUID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public IMineView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_personal_info_header:
                PersonalModifyCommitDialog
                        .createFactory(this, "从相册选择照片", "拍照", new PersonalModifyCommitDialog.OnMenuItemClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, int index) {
                                dialog.dismiss();
                                takePhotoOrSelectImg(index);
                            }
                        })
                        .show();
                break;
            case R.id.ll_personal_info_name:
                String text = nameTv.getText().toString();
                // The current name is passed so the editor starts from it; the edited name returns
                // under ModifyNameActivity.REQUEST_NAME.
                ModifyNameActivity.open(this, text);
                break;
            case R.id.ll_personal_info_sex:
                PersonalModifyCommitDialog.createFactory(this, "男", "女", new PersonalModifyCommitDialog.OnMenuItemClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, int index) {
                        dialog.dismiss();
                        if (index == 0)
                            sexTv.setText("男");
                        else
                            sexTv.setText("女");
                        // The dialog index is shifted to the server's code: index 0 sends 1 and
                        // index 1 sends 2, the same codes getPersonalInfo reads. The label is set
                        // before the request returns and is not reverted here.
                        presenter.modifyPersonalSex(SpUtils.getInstance().getString("access_token", ""), index + 1);
                    }
                })
                        .show();
                break;
        }
    }

    private void takePhotoOrSelectImg(int index) {
        // When this check fails, the same three permissions are requested and the action goes on
        // only from onGranted; on denial a toast is shown and the permission settings page is
        // opened.
        if (!permissionUtils.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionUtils.requestPermission(this, new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    takePhotoSelectImg(index);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    ToastUtils.show("请您先同意权限，否则无法调用相机或相册");
                    new PermissionSettingPageUtils(PersonalInfoActivity.this).jumpPermissionPage();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            takePhotoSelectImg(index);
        }
    }

    private void takePhotoSelectImg(int index) {
        if (index == 0) {
            ImageSelectorUtils.loadImage(this, false, 1, REQUEST_SELECT_PIC);
        } else {
            // Without a camera only a toast is shown and no intent is sent, so no REQUEST_CAPTURE
            // result follows.
            if (MediaStoreCompat.hasCameraFeature(this))
                mediaStoreCompat.dispatchCaptureIntent(this, REQUEST_CAPTURE);
            else
                ToastUtils.show("此设备无相机无法拍照");
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    @Override
    public void getPersonalInfo(PersonalInfoBean bean) {
        PersonalInfoBean.DataBean data = bean.getData();
        // With no data block the views keep their layout defaults and headerImg stays unset.
        if (data == null) {
            return;
        }
        headerImg = data.getAvator();
        GlideUtils.loadWithActivity(headerImg, this, R.drawable.default_parent, headerIv);
        int sex = data.getSex();
        nameTv.setText(data.getUsername());
        // Code 1 shows the first label, 2 the second, and any other value leaves the field blank.
        sexTv.setText(sex == 1 ? "男" : sex == 2 ? "女" : "");
    }

    @Override
    public void getMyCollection(CollectionArticleBean bean) {

    }

    @Override
    public void uploadImgSuccess(UploadBean bean) {
        // An empty file URL ends the chain: headerImg keeps its old value and modifyHeaderImg is
        // not called.
        if (!TextUtils.isEmpty(bean.getData().getFile())) {
            headerImg = bean.getData().getFile();
            // The server binds the avatar by the id from the upload reply, not by the URL;
            // modifyHeaderImgSuccess follows.
            presenter.modifyHeaderImg(bean.getData().getAvatorId());
        }
    }

    @Override
    public void uploadImgFail(UploadBean bean) {
        // Closes the dialog opened before uploadPic, since the chain stops here.
        closeLoadingDialog();
    }

    @Override
    public void modifyPersonalSexSuccess() {
        ToastUtils.show("修改成功");
    }

    @Override
    public void modifyHeaderImgSuccess() {
        JMessageUtils.updateUserInfo(nameTv.getText().toString(), headerImg);
        GlideUtils.loadWithActivity(headerImg, this, R.drawable.default_parent, headerIv);
        // Posts the same event SwapBabyInfoActivity sends after a child switch, so its subscribers
        // also run after an avatar change.
        EventBus.getDefault().post(new HomeSelectChildEvent());
    }

    @Override
    public void cancelCollectSuccess() {

    }
}
