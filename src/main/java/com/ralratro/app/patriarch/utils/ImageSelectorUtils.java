/*
 * Opens the Matisse media picker from an activity or a fragment, for images or for videos, with
 * optional camera capture and a cap on how many items may be chosen. The four public entry points
 * differ only in host type and mime set, and all pass through load. The selection comes back to
 * the host's onActivityResult with the given request code. Captured photos go through a
 * FileProvider authority into a folder on external storage.
 */
package com.ralratro.app.patriarch.utils;

import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

/**
 * 选择图片、视频
 */
public final class ImageSelectorUtils {
    /**
     * Folder named jdss under the external storage root, with a trailing separator, built once
     * when the class loads.
     */
    public final static String path = Environment.getExternalStorageDirectory() + File.separator + "jdss" + File.separator;

    public static <T extends FragmentActivity> void loadVideo(T activity, boolean canCapture, int maxSelectable, int requestCode) {
        load(activity, null, canCapture, maxSelectable, requestCode, MimeType.ofVideo());
    }

    public static <T extends Fragment> void loadVideo(T fragment, boolean canCapture, int maxSelectable, int requestCode) {
        load(null, fragment, canCapture, maxSelectable, requestCode, MimeType.ofVideo());
    }

    public static <T extends FragmentActivity> void loadImage(T activity, boolean canCapture, int maxSelectable, int requestCode) {
        load(activity, null, canCapture, maxSelectable, requestCode, MimeType.ofImage());
    }

    public static <T extends Fragment> void loadImage(T fragment, boolean canCapture, int maxSelectable, int requestCode) {
        load(null, fragment, canCapture, maxSelectable, requestCode, MimeType.ofImage());
    }

    /**
     * The activity wins when both hosts are given; the fragment is used only when the activity is
     * null, so callers must pass at least one.
     */
    private static <A extends FragmentActivity, F extends Fragment> void load(A activity, F fragment, boolean canCapture, int maxSelectable, int requestCode, Set<MimeType> mimeTypes) {
        Matisse matisse;
        if (activity != null) {
            matisse = Matisse.from(activity);
        } else {
            matisse = Matisse.from(fragment);
        }
        matisse
                .choose(
                        mimeTypes == null ? MimeType.ofImage() : mimeTypes
                        , false)          // 是否只显示选择的类型的缩略图
                .capture(canCapture)                         // 是否提供拍照功能
                .imageEngine(new GlideEngine())               // 图片加载引擎
                .maxSelectable(maxSelectable)              // 最大张数
                .captureStrategy(getCaptureStrategy())
                .forResult(requestCode);//结果回调onActivityResult code
    }


    /**
     * The authority string must match a FileProvider declared by the app, or capture cannot hand
     * out a file URI; a new strategy object is made on each call.
     */
    public static CaptureStrategy getCaptureStrategy() {
        return new CaptureStrategy(true, "com.ralratro.app.patriarch.FileProvider", path);
    }
}
