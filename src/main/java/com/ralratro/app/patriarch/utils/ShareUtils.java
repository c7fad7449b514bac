package com.ralratro.app.patriarch.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ralratro.app.patriarch.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享工具类
 */
public final class ShareUtils {
    /**
     * Opens the share panel limited to WeChat chat, Moments and favourites. All callbacks are
     * empty, so success, failure and cancel are not reported.
     */
    public static void shareText(Activity activity, String text) {
        new ShareAction(activity).withText(text)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                }).open();
    }

    /**
     * 分享链接
     *
     * @param activity Activity
     * @param title    分享的标题
     * @param imageUrl 分享的图标连接
     * @param desc     分享简短描述
     * @param shareUrl 分享的链接
     */
    public static void shareUrl(Activity activity, String title, String imageUrl, String desc, String shareUrl) {
        // Without imageUrl, the app launcher icon becomes the thumbnail. The share panel opens with
        // the same platforms as shareText, and with no callback the outcome is not reported.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        UMImage image;
        if (!TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(activity, imageUrl);
        } else {
            image = new UMImage(activity, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        web.setDescription(desc);
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .open();
    }
}
