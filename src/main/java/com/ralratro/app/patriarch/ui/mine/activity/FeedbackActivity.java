/*
 * Collects a feedback type, a text of up to 200 characters and up to three voucher images, then
 * submits them through FeedbackPresenter. The title-bar submit button is enabled only when a type
 * is chosen, the text is non-empty and at least one image is picked; modifySubmitStatus rechecks
 * this after every change. A tap uploads every image. Each upload callback counts one finished
 * upload, and when the count reaches the number of images, confirm sends the feedback with up to
 * three uploaded ids. VoucherAdapter renders the picked images plus an add tile.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.FeedbackPresenter;
import com.ralratro.app.patriarch.ui.mine.view.IFeedback;
import com.ralratro.app.patriarch.utils.ImageSelectorUtils;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity<MineModel, IFeedback, FeedbackPresenter> implements IFeedback {
    /**
     * Ties the image picker's result back to onActivityResult.
     */
    private static final int REQUEST_SELECT_PIC = 257;   //请求码
    private PermissionUtils permissionUtils;    //权限管理工具
    private EditText contentEt;                 //问题描述
    private TextView contentLengthTv;           //问题描述文字长度
    private BaseQuickRecyclerView voucherRv;                    //凭证列表
    /**
     * Local paths of picked images, at most three because the picker is asked only for the free
     * slots. VoucherAdapter renders directly from this list.
     */
    private List<String> voucherList = new ArrayList<>(3); //添加的凭证
    private VoucherAdapter voucherAdapter;
    /**
     * -1 means no type chosen yet; the radio buttons set it to 1 to 4.
     */
    private int feedbackType = -1;                      //反馈类型
    /**
     * Uploads finished in the current submit, whether they succeeded or failed; confirm runs when
     * this equals voucherList.size().
     */
    private int completeCount = 0;
    private int uploadSuccess = 0;
    /**
     * Server ids of the images that uploaded, in the order their replies came back; confirm sends
     * at most the first three.
     */
    private List<Integer> uploadSuccessIdList = new ArrayList<>();

    {
        // Created in an instance initializer, so it exists before init or any permission request
        // runs.
        permissionUtils = new PermissionUtils();
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        setMidTitle("意见反馈");
        setRightText("提交");
        showRightText(true);
        setRightTextBg(R.drawable.shape_dp1_3cffffff);
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        // Starts disabled because no type, text or image has been given yet.
        setRightTextClickEnable(false);
        contentEt = findViewById(R.id.et_feedback_content);
        contentLengthTv = findViewById(R.id.tv_feedback_content_length);
        voucherRv = findViewById(R.id.rv_feedback_upload_voucher);
        voucherAdapter = new VoucherAdapter();
        voucherRv.setAdapter(voucherAdapter);

        //限制最大字数/禁止输入emoji表情
        contentEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(200), EditTextUtils.getEmojiFilter("暂不支持Emoji表情")});
        contentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "hello" shows "5/200". The length filter keeps the count at or
                // below 200, and empty text shows "0/200".
                if (!TextUtils.isEmpty(s)) {
                    contentLengthTv.setText(String.format("%d/200", s.length()));
                } else {
                    contentLengthTv.setText("0/200");
                }
                // Every text change rechecks whether submit may be enabled.
                modifySubmitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap starts only the uploads; the feedback itself is sent later, from the
                // upload callbacks.
                uploadFile();
            }
        });
// 选择框
        RadioGroup radioGroup = findViewById(R.id.rg_feed_back_type);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the four buttons maps to a fixed code from 1 to 4; any other id leaves
                // the previous value.
                switch (checkedId) {
                    case R.id.rb_feedback_proposal:
                        feedbackType = 1;
                        break;
                    case R.id.rb_feedback_seek_help:
                        feedbackType = 2;
                        break;
                    case R.id.rb_feedback_opinion:
                        feedbackType = 3;
                        break;
                    case R.id.rb_feedback_error:
                        feedbackType = 4;
                        break;
                }
                modifySubmitStatus();
            }
        });

    }

    //判断按钮状态 是否允许点击
    private void modifySubmitStatus() {
        // Background and clickability change together, so the button looks faded whenever it
        // cannot be tapped.
        boolean isCheck = feedbackType != -1;
        if (!TextUtils.isEmpty(contentEt.getText()) && isCheck && voucherList.size() > 0) {
            setRightTextBg(R.drawable.shape_dp1_108ee9);
            setRightTextClickEnable(true);
        } else {
            setRightTextBg(R.drawable.shape_dp1_3cffffff);
            setRightTextClickEnable(false);
        }
    }

    private void uploadFile() {
        showLoadingDialog();
        // A submit after a failed one counts and collects its uploads afresh.
        completeCount = 0;
        uploadSuccess = 0;
        uploadSuccessIdList.clear();
        // With no images, no upload callback would ever close the dialog, so it is closed here and
        // the user is asked to add a voucher.
        if (voucherList.size() > 0) {
            for (int i = 0; i < voucherList.size(); i++) {
                // All uploads start at once and may finish in any order; each callback adds to
                // completeCount.
                presenter.upload(voucherList.get(i), Constants.SCHOOLTYPE);
            }
        } else {
            closeLoadingDialog();
            ToastUtils.show(R.string.upload_voucher);
        }
    }


    //确认反馈
    private void confirm() {
        // Checks run in the order type, text, images; the first failure shows its message and
        // returns without sending.
        if (feedbackType == -1) {
            ToastUtils.show(R.string.selected_feedback_type);
            return;
        }
        String content = contentEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.describe_problem);
            return;
        }

        if (voucherList.size() == 0) {
            ToastUtils.show(R.string.upload_voucher);
            return;
        }
        showLoadingDialog();
        // Slots with no uploaded id are sent as null. Example: with three images where one upload
        // fails, the list holds two ids, the first two slots carry them in arrival order and the
        // third is null.
        presenter.confirm(Constants.SCHOOLTYPE,
                feedbackType,
                content,
                uploadSuccessIdList.size() > 0 ? uploadSuccessIdList.get(0) : null,
                uploadSuccessIdList.size() > 1 ? uploadSuccessIdList.get(1) : null,
                uploadSuccessIdList.size() > 2 ? uploadSuccessIdList.get(2) : null

        );
    }

    private void requestPermission() {
        // On denial the user is told why and taken to the app's permission settings.
        if (!permissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionUtils.requestPermission(this, new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    selectVoucher();
                }

                @Override
                public void onDenied(List<String> permissionsList) {
                    ToastUtils.show("请打开读取文件权限，否则无法选择凭证");
                    new PermissionSettingPageUtils(FeedbackActivity.this).jumpPermissionPage();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Permission is already held, so the picker opens at once.
            selectVoucher();
        }
    }

    private void selectVoucher() {
        // Requests only the free slots: with one image already picked, the picker allows up to 2
        // more, so the list never passes 3.
        ImageSelectorUtils.loadImage(this, false, 3 - voucherList.size(), REQUEST_SELECT_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null data intent all leave the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PIC) {
                if (data != null) {
                    List<String> images = Matisse.obtainPathResult(data);
                    // New paths go after the existing ones. The whole list is rebound because the
                    // add tile moves to a new position or disappears.
                    voucherList.addAll(images);
                    voucherAdapter.notifyDataSetChanged();
                    modifySubmitStatus();
                }
            }
        }
    }

    @Override
    public IFeedback createView() {
        return this;
    }

    @Override
    public void onComplete() {
        // Closes the loading dialog when the presenter reports completion.
        closeLoadingDialog();
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // A successful upload counts as finished and records the server id from the reply.
        completeCount++;
        uploadSuccess++;
        uploadSuccessIdList.add(uploadBean.getData().getAvatorId());
        // Only the upload that finishes last triggers confirm, so the feedback is sent once per
        // submit.
        if (completeCount == voucherList.size()) {
            confirm();
        }
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // A failed upload still counts as finished, so submission goes ahead without that image's
        // id.
        completeCount++;
        if (completeCount == voucherList.size()) {
            confirm();
        }
    }

    @Override
    public void confirmResult() {
        ToastUtils.show("反馈成功");
        // The screen closes after a successful submit.
        finish();
    }

    @Override
    public void onError(Throwable e) {

    }


    /**
     * Shows one tile per picked image, followed by an add tile while fewer than three are picked;
     * it holds no copy of the data and reads voucherList directly.
     */
    private class VoucherAdapter extends RecyclerView.Adapter<BaseQuickViewHolder> {

        private static final int VIEWTYPE_VOUCHER_ADD = 1;
        private static final int VIEWTYPE_VOUCHER_NORMAL = 2;

        @NonNull
        @Override
        public BaseQuickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseQuickViewHolder(LayoutInflater.from(FeedbackActivity.this).inflate(layoutId(viewType), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseQuickViewHolder holder, int position) {
            // The add tile's position has no path, so an empty string is passed for it.
            convert(
                    holder,
                    voucherList.size() > 0 && voucherList.size() > position ? voucherList.get(position) : "",
                    position);
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with two images, positions 0 and 1 are images and 2 is the add tile; with
            // three images every position is an image.
            if (voucherList.size() < 3) {   //没有凭证，或者 当前position 等于图片数量，则是添加item
                if (voucherList.size() == 0) {
                    return VIEWTYPE_VOUCHER_ADD;
                }
                if (position == voucherList.size()) {
                    return VIEWTYPE_VOUCHER_ADD;
                }
                return VIEWTYPE_VOUCHER_NORMAL;
            }
            return VIEWTYPE_VOUCHER_NORMAL;
        }

        @Override
        public int getItemCount() {
            // Example: 0 images gives 1 tile, 2 images gives 3 tiles, and 3 images gives 3 tiles
            // with no add tile.
            return 3 - voucherList.size() == 0 ? voucherList.size() : voucherList.size() + 1;
        }

        private void convert(BaseQuickViewHolder holder, String item, int position) {
            if (getItemViewType(position) == VIEWTYPE_VOUCHER_ADD) {
                FrameLayout addFl = holder.getView(R.id.fl_adapter_voucher_add);
                // Posting waits until layout has measured the tile, then sets its height to its
                // width to make it square.
                addFl.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = addFl.getMeasuredWidth();
                        ViewGroup.LayoutParams params = addFl.getLayoutParams();
                        params.height = width;
                        addFl.setLayoutParams(params);
                    }
                });
                // Tapping the add tile checks storage permission before the picker opens.
                ViewUtils.setOnClickListener(addFl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                    }
                });
            } else {
                ImageView voucherIv = holder.getView(R.id.iv_adapter_voucher);
                // Sizing and loading share one posted task, so the image loads into a view that is
                // already square.
                voucherIv.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = voucherIv.getLayoutParams();
                        params.height = voucherIv.getMeasuredWidth();
                        voucherIv.setLayoutParams(params);

                        GlideUtils.loadWithActivity(item, FeedbackActivity.this, voucherIv);
                    }
                });
                ViewUtils.setOnClickListener(holder.getView(R.id.iv_adapter_voucher_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by path, not position; if the same path was picked twice,
                        // List.remove drops the first occurrence.
                        voucherList.remove(item);
                        // positions of the other items and the add item shift, so rebind all
                        notifyDataSetChanged();
                        // Removing the last image disables submit again.
                        modifySubmitStatus();
                    }
                });
            }
        }

        private int layoutId(int viewType) {
            // The add tile and the image tile with its delete control use separate layouts.
            if (viewType == VIEWTYPE_VOUCHER_ADD) {
                return R.layout.adapter_voucher_add;
            }
            return R.layout.adapter_voucher;
        }
    }
}
