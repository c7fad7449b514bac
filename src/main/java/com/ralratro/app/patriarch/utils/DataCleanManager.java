/*
 * Measures and empties the app's internal and external cache directories. Size is summed
 * recursively over every file and shown in steps of 1024. Clearing removes children depth first,
 * so each subdirectory is already empty when its own delete runs.
 */
package com.ralratro.app.patriarch.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理，范围是应用的内部缓存目录和外部缓存目录
 */
public final class DataCleanManager {

    /**
     * 缓存总大小的文字，如 "0K"、"12.50KB"、"3.20MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // Either directory may be null; getFolderSize counts a null one as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清空两个缓存目录里的内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        // A null directory or a failed listing leaves nothing to delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children go first because File.delete does not remove a non-empty directory; the
            // result of each delete is not checked.
            if (child.isDirectory()) deleteChildren(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // 外部存储不可用时外部缓存目录为 null
        if (file == null) return 0;
        File[] children = file.listFiles();
        // A plain file has no listing, so its own length is counted.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        double value = size / 1024d;
        // For example, 5,242,880 bytes is 5120 KB, which divides once to "5.00MB"; anything under
        // 1024 bytes shows "0K".
        if (value < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        // Stops at TB, so larger sizes stay in TB with a value of 1024 or more.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
