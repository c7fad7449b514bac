/*
 * Collects a child's profile (photo, name, region, birthday and preterm days) and submits it
 * through the presenter before entering the home screen. Picker callbacks store their choices in
 * fields where -1 means "not chosen yet", and every change calls modifyConfirmStatus, which
 * enables the confirm button only when all inputs are present. Submission runs in two steps:
 * confirm uploads the photo, then uploadImgSuccess sends the profile with the returned avatar id,
 * and onSuccess opens HomeActivity and finishes. A loading dialog is shown at confirm and closed
 * on success, on error or on a failed upload.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.Province;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.ui.home.model.LoginModel;
import com.ralratro.app.patriarch.ui.home.presenter.InputBabyInfoPresenter;
import com.ralratro.app.patriarch.ui.home.view.IInputBabyInfoView;
import com.ralratro.app.patriarch.utils.CameraUtils;
import com.ralratro.app.patriarch.utils.CityXmlUtils;
import com.ralratro.app.patriarch.utils.DateSelectedUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * 填写宝宝基本资料
 */

public class InputBabyInfoActivity extends BaseActivity<LoginModel, IInputBabyInfoView, InputBabyInfoPresenter> implements IInputBabyInfoView {
    private QMUIRadiusImageView headerImgIv;
    private EditText nameEt;
    private TextView areaTv;
    private TextView birthdayTv;
    private CameraUtils cameraUtils;
    private CityXmlUtils cityXmlUtils;
    private DateSelectedUtils dateSelectedUtils;
    private TextView confirmTv;
    /**
     * Image string returned by CameraUtils for the chosen photo; while it is empty the confirm
     * button stays disabled.
     */
    private String studentImgUrl;
    /**
     * -1 means no region has been chosen; the city picker sets all three ids together.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int areaId = -1;
    /**
     * Date from the picker as a long time value, or -1 until a date is chosen.
     */
    private long birthday = -1;
    /**
     * Replaced with the server's avatar id in uploadImgSuccess before the profile is sent.
     */
    private String studentImgId = "-1";

    private EditText pretermDaysEt;

    /**
     * 该页面创建的静态方法
     */
    public static void open(Context context, int sex) {
        Intent intent = new Intent(context, InputBabyInfoActivity.class);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets CameraUtils receive the camera or gallery result and report
        // it through onResult.
        cameraUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void init() {
        setMidTitleColor(AppUtils.getIdColor(R.color.color333333));
        setMidTitle("填写基本资料");
        hideLeftImg();

        cityXmlUtils = new CityXmlUtils();
        // Region data is loaded once here so the area dialog can show it on demand.
        cityXmlUtils.read();
        cityXmlUtils.setOnSelectedCityListener(new CityXmlUtils.OnSelectedCityListener() {
            @Override
            public void onSelected(Province.ProvinceBean provinceBean, Province.ProvinceBean.CityBean cityBean,
                                   Province.ProvinceBean.CityBean.CountryBean countryBean) {
                // The ids arrive as strings and are parsed to ints; the shown text is the three
                // names joined without separators.
                provinceId = Integer.parseInt(provinceBean.getId());
                cityId = Integer.parseInt(cityBean.getId());
                areaId = Integer.parseInt(countryBean.getId());
                areaTv.setText(provinceBean.getName() + cityBean.getName() + countryBean.getName());
                modifyConfirmStatus();
            }
        });
        dateSelectedUtils = new DateSelectedUtils();
        dateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long time) {
                birthday = time;
                birthdayTv.setText(DateUtils.convertToYYYYMMDD(time));
                modifyConfirmStatus();
            }
        });
        cameraUtils = CameraUtils.newInstance(this).setOnCameraInvokeResult(new CameraUtils.OnCameraInvokeResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(List<String> imgList) {
                // Only the first returned image is used as the avatar.
                studentImgUrl = imgList.get(0);
                GlideUtils.loadWithActivity(studentImgUrl, InputBabyInfoActivity.this, headerImgIv);
                modifyConfirmStatus();
            }

            @Override
            public void onError(String error) {

            }
        });

        headerImgIv = findViewById(R.id.iv_input_baby_info_header_img);
        nameEt = findViewById(R.id.et_input_baby_info_name);
        areaTv = findViewById(R.id.tv_input_baby_info_area);
        birthdayTv = findViewById(R.id.tv_input_baby_info_date);
        pretermDaysEt = findViewById(R.id.et_input_baby_info_preterm_birth_days);
        // Both text fields share one watcher, so typing into or clearing either one re-evaluates
        // the confirm button.
        nameEt.addTextChangedListener(mTextWatcher);
        pretermDaysEt.addTextChangedListener(mTextWatcher);
        confirmTv = findViewById(R.id.tv_input_baby_info_confirm);
        ViewUtils.setOnClickListener(headerImgIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraUtils.showDialog();
            }
        });
        // The listener is set on the parent row, so tapping anywhere in the row opens the picker,
        // not only the text.
        ViewUtils.setOnClickListener((View) areaTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not cover the region dialog.
                boolean isOpen = inputMethodManager.isActive();
                if(isOpen) {
                    inputMethodManager.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
                }
                cityXmlUtils.showChooseAreaDialog(mContext);
            }
        });
        ViewUtils.setOnClickListener((View) birthdayTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Same keyboard hiding as the region row, here before the date dialog.
                boolean isOpen = inputMethodManager.isActive();
                if(isOpen) {
                    inputMethodManager.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
                }
                dateSelectedUtils.showDialog(mContext);
            }
        });
        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until onSuccess, onError or uploadImgFail closes it.
                showLoadingDialog();
                // Only the photo is sent here; the profile fields go out in uploadImgSuccess once
                // the upload returns an avatar id.
                presenter.uploadPic(studentImgUrl);
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            modifyConfirmStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Checks run in order and stop at the first missing input: photo, name, region, birthday, then
     * preterm days. Region is judged by provinceId alone because the picker sets all three ids at
     * once. For example, with every input set except an empty preterm field, the button gets the
     * already-send background and stays disabled.
     */
    private void modifyConfirmStatus() {
        boolean canConfirm = !TextUtils.isEmpty(studentImgUrl);
        if (canConfirm) {
            canConfirm = !TextUtils.isEmpty(nameEt.getText());
        }
        if (canConfirm) {
            canConfirm = provinceId != -1;
        }
        if (canConfirm) {
            canConfirm = birthday != -1;
        }
        if (canConfirm) {
            canConfirm = !TextUtils.isEmpty(pretermDaysEt.getText());
        }
        if (canConfirm) {
            confirmTv.setBackgroundResource(R.drawable.guidance_details_send_bg);
        } else {
            confirmTv.setBackgroundResource(R.drawable.guidance_details_already_send);
        }
        // A disabled view does not deliver clicks, so the upload cannot start with incomplete
        // data.
        confirmTv.setEnabled(canConfirm);
    }

    @Override
    public void onError(Throwable e) {
        // Only the dialog is closed; the form keeps its values so the user can submit again.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess() {
        closeLoadingDialog();
        // Finishing after opening HomeActivity means back from the home screen does not return to
        // this form.
        HomeActivity.open(mContext);
        finish();
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // The phone number saved under "PHONE" identifies the parent. The birthday is sent as a
        // formatted date string, and the preterm days are parsed from the field as an int.
        studentImgId = String.valueOf(uploadBean.getData().getAvatorId());
        presenter.addStudentInfo(SpUtils.getInstance().getString("PHONE", ""), getIntent().getIntExtra("sex", 1),
                nameEt.getText().toString(), provinceId, cityId, areaId,
                DateUtils.convertToYYYYMMDD(birthday), Integer.parseInt(pretermDaysEt.getText().toString()), studentImgId);
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        closeLoadingDialog();
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    @Override
    public IInputBabyInfoView createView() {
        // The activity itself is the presenter's view and receives the upload and submit
        // callbacks.
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_baby_info;
    }

}
