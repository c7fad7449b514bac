/*
 * Stand-in for Matisse (not served by any registry here): starts the camera with a file of
 * the app's own to write to, and remembers that file's path.
 */
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;

/**
 * 拍照：照片文件经 FileProvider 交给相机，路径留待 getCurrentPhotoPath。
 */
public class MediaStoreCompat {
    /**
     * Makes an empty JPEG file, keeps its path and gives the camera a FileProvider URI to it; set
     * the strategy first.
     */
    private final Activity activity;
    private CaptureStrategy captureStrategy;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        this.activity = activity;
    }

    public static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
    }

    /**
     * 建好照片文件，启动相机；结果在 onActivityResult 的 requestCode 下。
     */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent intent = createCaptureIntent(context);
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 在策略目录下新建 JPEG_时间.jpg（建不了目录时用应用外部存储的 Pictures 目录），
     * 返回写入该文件的拍照 Intent；建文件失败时为 null。
     */
    public Intent createCaptureIntent(Context context) {
        // Never reads isPublic; Matisse picks public or app Pictures storage by it and nests
        // directory there.
        File dir = new File(captureStrategy.directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
        }
        File photo = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        try {
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        currentPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, captureStrategy.authority, photo));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
