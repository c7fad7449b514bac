package com.ralratro.app.common.widget.photoview;

import android.widget.ImageView;

/**
 * PhotoView 单击回调
 */
public interface OnPhotoTapListener {

    /**
     * @param x tap position across the view, 0 to 1
     * @param y tap position down the view, 0 to 1
     */
    void onPhotoTap(ImageView view, float x, float y);
}
