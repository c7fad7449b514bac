/*
 * Stand-in for Umeng share (not served by any registry here): an image to share, by URL or
 * resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享图片：网址或资源 id。
 */
public class UMImage {
    private final Object image;

    public UMImage(Context context, String url) {
        image = url;
    }

    public UMImage(Context context, int resId) {
        image = resId;
    }
}
