/*
 * Stand-in for Matisse (not served by any registry here): picks media through Android's own
 * content picker (with the camera offered beside it) and reads the result back as file paths.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选图：ACTION_GET_CONTENT 选所给类型（maxSelectable > 1 时可多选），capture 时在选择器里一并提供相机。
 * obtainPathResult 把结果转成文件路径（最多 maxSelectable 个）：没有文件路径的 content uri 复制到应用缓存目录。
 */
public final class Matisse {
    private static Context appContext;
    /*最近一次选择的最大张数和选择器中提供的拍照文件*/
    private static int lastMaxSelectable;
    private static String capturePath;
    private final Activity activity;
    private final Fragment fragment;
    private Set<MimeType> mimeTypes;
    private boolean capture;
    private int maxSelectable = 1;
    private CaptureStrategy captureStrategy;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.requireActivity(), fragment);
    }

    /**
     * mediaTypeExclusive：是否只显示所选类型，系统选择器总是只显示所选类型。
     */
    public Matisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse capture(boolean enable) {
        capture = enable;
        return this;
    }

    /**
     * The engine is ignored because the system picker draws its own thumbnails, whereas Matisse
     * uses the engine to load them into its own grid.
     */
    public Matisse imageEngine(GlideEngine engine) {
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        boolean images = true, videos = true;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeTypeName;
            images &= type.mimeTypeName.startsWith("image/");
            videos &= type.mimeTypeName.startsWith("video/");
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(images ? "image/*" : videos ? "video/*" : "*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Intent intent = pick;
        lastMaxSelectable = maxSelectable;
        capturePath = null;
        if (capture && images && captureStrategy != null && MediaStoreCompat.hasCameraFeature(activity)) {
            MediaStoreCompat compat = new MediaStoreCompat(activity);
            compat.setCaptureStrategy(captureStrategy);
            Intent camera = compat.createCaptureIntent(activity);
            if (camera != null) {
                capturePath = compat.getCurrentPhotoPath();
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
            }
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 选中文件的路径；拍照返回时（结果里没有 uri）为拍得的照片。
     */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse itself reads back the paths its picker activity put in the result intent. This
        // stub instead rebuilds them from the intent's uris plus the static limit and camera path
        // set by the most recent forResult, so that call decides both even when another caller
        // made it.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        while (uris.size() > lastMaxSelectable) {
            uris.remove(uris.size() - 1);
        }
        List<String> paths = new ArrayList<>();
        if (uris.isEmpty() && capturePath != null && new File(capturePath).length() > 0) {
            paths.add(capturePath);
        }
        for (Uri uri : uris) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : queryPath(uri);
            paths.add(path != null ? path : copyToCache(uri));
        }
        return paths;
    }

    private static String queryPath(Uri uri) {
        try (Cursor cursor = appContext.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                File file = new File(cursor.getString(0));
                return file.canRead() ? file.getAbsolutePath() : null;
            }
        } catch (RuntimeException e) {
            // 提供方没有 _data 列
        }
        return null;
    }

    /**
     * 复制到 cache/matisse/，保留原文件名（没有时按类型取扩展名）。
     */
    private static String copyToCache(Uri uri) {
        String name = null;
        try (Cursor cursor = appContext.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
            name = "pick_" + System.currentTimeMillis() + (ext != null ? "." + ext : "");
        }
        File dir = new File(appContext.getCacheDir(), "matisse");
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
