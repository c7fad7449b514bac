/*
 * A full-width image viewer that pages through a list of image URLs with a PhotoViewPager and an
 * inner PagerAdapter. Each page loads its URL with Glide and closes the dialog when the photo is
 * tapped. When downloads are enabled, each page also shows a button that starts
 * DCIMDownloadService with that page's URL, asking for storage permission first. The constructor
 * is private, so the createFactory overloads go through Builder.create, which sets the list, then
 * the start index, then the download flag.
 */
package com.ralratro.app.patriarch.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.PhotoViewPager;
import com.ralratro.app.common.widget.photoview.OnPhotoTapListener;
import com.ralratro.app.common.widget.photoview.PhotoView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.service.DCIMDownloadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewBigImgDialog extends BaseDialog {

    /**
     * The adapter pages and downloadFile both read this list. setImgList replaces it, and it can
     * become null if Builder never received a list.
     */
    private List<String> imgList = new ArrayList<>();
    private ImgAdapter imgAdapter;
    /**
     * Read in instantiateItem, so it only affects pages built after it is set.
     */
    private boolean isShowDownload = false;
    private PermissionUtils permissionUtils = new PermissionUtils();

    private ViewBigImgDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 创建ViewBigImgDialog 的工厂方法
     */
    public static ViewBigImgDialog createFactory(Context context, int index, boolean isShowDownload, String... imgList) {
        // The varargs array is wrapped with Arrays.asList, which gives a fixed-size list.
        return createFactory(context, index, Arrays.asList(imgList), isShowDownload);
    }

    /**
     * 创建ViewBigImgDialog 的工厂方法
     */
    public static ViewBigImgDialog createFactory(Context context, int index, ArrayList<String> imgList) {
        // This overload never sets the download flag, so it keeps Builder's default of false.
        return new Builder()
                .setIndex(index)
                .setImgList(imgList)
                .create(context);
    }

    /**
     * 创建ViewBigImgDialog 的工厂方法
     */
    public static ViewBigImgDialog createFactory(Context context, int index, List<String> imgList, boolean isShowDownload) {
        return new Builder()
                .setIndex(index)
                .setImgList(imgList)
                .setShowDownload(isShowDownload)
                .create(context);
    }


    @Override
    protected void initView(View view) {
        PhotoViewPager imgVp = findViewById(R.id.vp_dialog_baby_album_img);
        imgAdapter = new ImgAdapter();
        imgVp.setAdapter(imgAdapter);
    }

    /**
     * Dereferences imgAdapter, which only initView assigns, so initView must have run before this
     * is called.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
        imgAdapter.notifyDataSetChanged();
    }

    public void setCurrentIndex(int index) {
        PhotoViewPager imgVp = findViewById(R.id.vp_dialog_baby_album_img);
        // false moves straight to the page without the smooth-scroll animation.
        imgVp.setCurrentItem(index, false);
    }

    public void setShowDownload(boolean showDownload) {
        isShowDownload = showDownload;
    }

    /**
     * position is the page index captured by the download button, and it looks up the URL in the
     * current imgList.
     */
    private void downloadFile(int position) {
        Intent intent = new Intent(getContext(), DCIMDownloadService.class);
        // The service reads the image URL from the "url" extra.
        intent.putExtra("url", imgList.get(position));
        getContext().startService(intent);
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.8F;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_baby_album_img;
    }

    public static class Builder {
        private int index = 0;
        private boolean isShowDownload = false;
        private List<String> imgList;

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setImgList(List<String> imgList) {
            this.imgList = imgList;
            return this;
        }

        public Builder setShowDownload(boolean showDownload) {
            isShowDownload = showDownload;
            return this;
        }

        public ViewBigImgDialog create(Context context) {
            ViewBigImgDialog viewBigImgDialog = new ViewBigImgDialog(context);
            viewBigImgDialog.setImgList(imgList);
            viewBigImgDialog.setCurrentIndex(index);
            viewBigImgDialog.setShowDownload(isShowDownload);
            return viewBigImgDialog;
        }

    }

    private class ImgAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager shows nothing instead of failing.
            return null == imgList ? 0 : imgList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // only when they are the same object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The page is inflated without a parent and added to the container below. destroyItem
            // removes that same view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_baby_album_img, null);
            PhotoView photoView = view.findViewById(R.id.iv_adapter_baby_album_img);
            photoView.setScaleMode(PhotoView.SCALE_MODE_FIT);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // Tapping anywhere on the photo closes the whole viewer, not just the current
                    // page.
                    dismiss();
                }

            });
            GlideUtils.loadWithActivity(imgList.get(position), getOwnerActivity(), photoView);
            // Visibility is set for every page, so the button stays hidden whenever downloads are
            // off.
            ViewUtils.setVisible(view.findViewById(R.id.iv_adapter_baby_album_img_download), isShowDownload);
            if (isShowDownload) {
                ViewUtils.setOnClickListener(view.findViewById(R.id.iv_adapter_baby_album_img_download), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If storage permission is already granted, the download starts at once.
                        // Otherwise it is requested, and only onGranted starts the download.
                        if (!permissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The cast requires the owner activity to be a BaseActivity, or a
                            // ClassCastException is thrown.
                            permissionUtils.requestPermission((BaseActivity) getOwnerActivity(), new PermissionUtils.OnPermissionResultCallBack() {
                                @Override
                                public void onGranted() {
                                    downloadFile(position);
                                }

                                @Override
                                public void onDenied(List<String> deniedList) {

                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            downloadFile(position);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added, using the object it returned as the
            // key.
            container.removeView((View) object);
        }

    }


}
