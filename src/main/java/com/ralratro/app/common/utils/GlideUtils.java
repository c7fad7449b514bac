/*
 * Wraps Glide image loading in one-line calls and shrinks photos into cache files. The load
 * variants differ in two ways: the object Glide ties the request's lifecycle to (the ImageView, an
 * Activity or a Fragment), and whether one drawable serves as both placeholder and error image.
 * loadGif plays a GIF resource once and reports the end. compress downsamples and re-encodes an
 * image file synchronously and reports through DataCallBack.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralratro.app.common.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片加载（Glide）和图片压缩
 */
public final class GlideUtils {

    /**
     * Longest side, in pixels, of a compressed image.
     */
    private static final int COMPRESS_MAX_SIDE = 1280;

    public static void load(@DrawableRes int resId, ImageView imageView) {
        // Glide.with(view) ties the request to the fragment or activity hosting the view, so the
        // request follows that host's lifecycle.
        Glide.with(imageView).load(resId).into(imageView);
    }

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * @param placeholder shown while loading and when the url is empty or fails
     */
    public static void load(String url, @DrawableRes int placeholder, ImageView imageView) {
        // The same drawable serves as the placeholder and the error image.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadWithActivity(@DrawableRes int resId, Activity activity, ImageView imageView) {
        // Bound to the activity's lifecycle, so Glide drops the request when the activity is
        // destroyed.
        Glide.with(activity).load(resId).into(imageView);
    }

    public static void loadWithActivity(String url, Activity activity, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static void loadWithActivity(String url, Activity activity, @DrawableRes int placeholder, ImageView imageView) {
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadWithFragment(String url, Fragment fragment, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void loadWithFragment(String url, Fragment fragment, @DrawableRes int placeholder, ImageView imageView) {
        Glide.with(fragment).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Plays a GIF resource once and then calls gifPlayComplete. The GifDrawable stays in the
     * ImageView, so it can be started again.
     */
    public static void loadGif(@DrawableRes int resId, Activity activity, ImageView imageView, @Nullable final OnGifListener onGifListener) {
        Glide.with(activity).asGif().load(resId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves Glide's normal failure handling in place.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // One loop, so onAnimationEnd fires after a single play.
                resource.setLoopCount(1);
                if (onGifListener != null) {
                    resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            onGifListener.gifPlayComplete();
                        }
                    });
                }
                // Returning false lets Glide put the drawable into the ImageView itself.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Scales the image down to at most COMPRESS_MAX_SIDE on its longest side and writes it as a
     * JPEG into the cache folder. Runs on the calling thread; the callback is called before
     * returning.
     */
    public static void compress(String filePath, DataCallBack callBack) {
        callBack.onStart();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > COMPRESS_MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Powers of two match how the decoder applies inSampleSize.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            callBack.onError(new IOException("Cannot decode image " + filePath));
            return;
        }
        // A timestamped name in the app cache folder; App must have run onCreate for getInstance
        // to be set.
        File file = new File(App.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Always written as JPEG at quality 80, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            callBack.onError(e);
            return;
        } finally {
            // Runs on both the success and failure paths, so the pixels are freed before onSuccess
            // is called.
            bitmap.recycle();
        }
        callBack.onSuccess(file);
    }

    public interface OnGifListener {
        void gifPlayComplete();
    }

    /**
     * onStart comes first, then onSuccess with the written file or onError.
     */
    public interface DataCallBack {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }
}
