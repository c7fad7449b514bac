/*
 * Stand-in for Matisse (not served by any registry here): where captured photos are kept and
 * the FileProvider authority that shares them with the camera.
 */
package com.zhihu.matisse.internal.entity;

/**
 * 拍照存放策略：directory 为照片目录，authority 为 FileProvider 的 authority。
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
