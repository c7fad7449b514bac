/*
 * Lets the user pick one image from the album or take a photo, then reports the resulting file
 * paths through a listener. The flow goes showDialog, then a permission check, then the album or
 * camera launch. The host activity must then pass its own onActivityResult to this object's
 * onActivityResult. That method uses the request code to tell the album result from the camera
 * result. The same instance has to see the whole flow, because the camera path is kept inside its
 * MediaStoreCompat.
 */
package com.ralratro.app.patriarch.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.dialog.PersonalModifyCommitDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 ：调用相册、相机工具类
 */
public final class CameraUtils {
    /**
     * 选图片
     */
    private static final int REQUEST_SELECT_PIC = 256;
    /**
     * 相机
     */
    private static final int REQUEST_CAPTURE = 257;
    /**
     * Activity used for the dialog, the permission requests and for starting the album or camera
     * screens.
     */
    private FragmentActivity mActivity;
    /**
     * Keeps the path of the photo file created for the capture intent, and onActivityResult reads
     * that path back.
     */
    private MediaStoreCompat mediaStoreCompat;
    /**
     * Optional listener. Every call to it is null-checked, so leaving it unset just means no
     * callbacks.
     */
    private OnCameraInvokeResult onCameraInvokeResult;

    private CameraUtils(FragmentActivity activity) {
        mActivity = activity;
        mediaStoreCompat = new MediaStoreCompat(activity);
        // Captured photos are saved with the capture strategy used by the image selector.
        mediaStoreCompat.setCaptureStrategy(ImageSelectorUtils.getCaptureStrategy());
    }

    /**
     * Each screen gets its own instance, because the instance holds the activity and the pending
     * photo path.
     */
    public static CameraUtils newInstance(FragmentActivity activity) {
        return new CameraUtils(activity);
    }

    /**
     * Returns this so the call can be chained straight into showDialog.
     */
    public CameraUtils setOnCameraInvokeResult(OnCameraInvokeResult onCameraInvokeResult) {
        this.onCameraInvokeResult = onCameraInvokeResult;
        return this;
    }

    /**
     * The first menu entry is the album and the second is the camera. The clicked index goes on to
     * takePhotoOrSelectImg, where 0 means the album and any other index means the camera.
     */
    public void showDialog() {
        PersonalModifyCommitDialog.createFactory(mActivity, AppUtils.getIdString(R.string.select_img_from_album),
                AppUtils.getIdString(R.string.take_photo), new PersonalModifyCommitDialog.OnMenuItemClickListener() {
            @Override
            public void onClick(BaseDialog dialog, int index) {
                // The dialog is closed before the permission or launch step runs.
                dialog.dismiss();
                takePhotoOrSelectImg(index);
            }
        }).show();
    }

    /**
     * 处理图片选取
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored and gives no callback at
        // all.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PIC) {
                if (onCameraInvokeResult != null) {
                    // Album picks arrive through the Intent, and Matisse reads the chosen paths
                    // from it.
                    onCameraInvokeResult.onResult(Matisse.obtainPathResult(data));
                }
            } else if (requestCode == REQUEST_CAPTURE) {
                if (onCameraInvokeResult != null) {
                    // The camera returns no path in the Intent, so the path saved by
                    // mediaStoreCompat at dispatch is wrapped in a one-item list. That keeps both
                    // sources on the same callback shape.
                    List<String> result = new ArrayList<>();
                    result.add(mediaStoreCompat.getCurrentPhotoPath());
                    onCameraInvokeResult.onResult(result);
                }
            }
        }
    }

    /**
     * 调用照相或相册
     */
    private void takePhotoOrSelectImg(final int position) {
        PermissionUtils utils = new PermissionUtils();
        // Camera and storage read/write are checked together, even for an album pick. If any one
        // is missing, all three are requested.
        if (!utils.isGranted(mActivity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            utils.requestPermission(mActivity, new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    if (onCameraInvokeResult != null) {
                        // onStart fires only once permission is in hand, just before the album or
                        // camera opens.
                        onCameraInvokeResult.onStart();
                    }
                    takePhotoSelectImg(position);
                }

                @Override
                public void onDenied(List<String> denyPermission) {
                    if (onCameraInvokeResult != null) {
                        // On denial the listener gets onError, the user sees a toast, and the
                        // app's permission settings page is opened.
                        onCameraInvokeResult.onError("请您先同意权限，否则无法调用相机或相册");
                    }
                    ToastUtils.show("请您先同意权限，否则无法调用相机或相册");
                    PermissionSettingPageUtils pageUtils = new PermissionSettingPageUtils(mActivity);
                    pageUtils.jumpPermissionPage();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // With all permissions already granted, the flow goes straight on with no request.
            if (onCameraInvokeResult != null) {
                onCameraInvokeResult.onStart();
            }
            takePhotoSelectImg(position);
        }
    }

    private void takePhotoSelectImg(int position) {
        // Position 0 is the album entry, and any other value takes a photo.
        if (0 == position) {
            //选取相册
            ImageSelectorUtils.loadImage(mActivity, false, 1, REQUEST_SELECT_PIC);
        } else {
            //进行拍照
            if (MediaStoreCompat.hasCameraFeature(mActivity)) {
                // The capture intent is sent with REQUEST_CAPTURE so that onActivityResult can
                // route its result to the saved photo path.
                mediaStoreCompat.dispatchCaptureIntent(mActivity, REQUEST_CAPTURE);
            } else {
                //当前设备不支持照相功能
                ToastUtils.show(R.string.empty_camera);
            }
        }
    }

    /**
     * onStart marks that the launch is about to happen. onResult gives the chosen or captured
     * paths, and onError gives the permission-denied message.
     */
    public interface OnCameraInvokeResult {
        void onStart();

        void onResult(List<String> pathList);

        void onError(String msg);
    }
}
