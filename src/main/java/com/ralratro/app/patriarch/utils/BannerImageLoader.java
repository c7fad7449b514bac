/*
 * Banner image loader that takes each banner item's URL and draws it into the banner's ImageView
 * through GlideUtils.
 */
package com.ralratro.app.patriarch.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.patriarch.bean.HomeBean;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object is cast to a home banner bean, so every item given to the banner must be
        // a BannerBean, or this throws ClassCastException.
        GlideUtils.load(((HomeBean.DataBean.BannerBean) path).getUrl(), imageView);
    }
}
