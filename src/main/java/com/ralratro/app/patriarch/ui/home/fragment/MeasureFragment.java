/*
 * Shows one student's morning health check. onLazyLoad asks the presenter for measurement data
 * using the fixed Constants.SCHOOLTYPE and Constants.STUID, and getMeasure writes the returned
 * fields into the views that initWidget looked up. initWidget must therefore have run before
 * getMeasure, because every view field starts out null. Each check is shown as a status text on
 * one of two drawables: shape_oval_1fa62b when the code is 1, and shape_oval_eda900 otherwise. The
 * IMedicalMeasurement view interface is shared with MedicalFragment, so the callbacks for the
 * article screens stay empty here.
 */
package com.ralratro.app.patriarch.ui.home.fragment;

import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.patriarch.ui.home.view.IMedicalMeasurement;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * @描述: 晨检测量
 */
public class MeasureFragment extends BaseFragment<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter>
        implements IMedicalMeasurement {

    private QMUIRadiusImageView headerImgIv;
    private TextView nameTv;
    private TextView timeTv;
    /**
     * This image view, handCheckImageIv and mouthCheckImageIv are loaded with
     * R.drawable.measure_image_default as an extra argument; the header avatar is not.
     */
    private QMUIRadiusImageView morningCheckImageIv;
    private TextView temperatureTv;
    private TextView heightTv;
    private TextView weightTv;
    private TextView mouthTv;
    private TextView traumaTv;
    private TextView coughTv;
    private TextView fingernailTv;
    private TextView herpesTv;
    private QMUIRadiusImageView handCheckImageIv;
    private TextView handHerpesTv;
    private QMUIRadiusImageView mouthCheckImageIv;

    public static MeasureFragment newInstance() {
        return new MeasureFragment();
    }

    @Override
    public void initWidget() {
        headerImgIv = findViewById(R.id.tv_measure_header_img);
        nameTv = findViewById(R.id.tv_measure_name);
        timeTv = findViewById(R.id.tv_measure_time);
        temperatureTv = findViewById(R.id.tv_measure_body_info_body_temperature);
        heightTv = findViewById(R.id.tv_measure_body_info_height);
        weightTv = findViewById(R.id.tv_measure_body_info_weight);
        mouthTv = findViewById(R.id.tv_measure_body_info_mouth);
        traumaTv = findViewById(R.id.tv_measure_body_info_trauma);
        coughTv = findViewById(R.id.tv_measure_body_info_cough);
        fingernailTv = findViewById(R.id.tv_measure_body_info_fingernail);
        herpesTv = findViewById(R.id.tv_measure_body_info_herpes);
        handHerpesTv = findViewById(R.id.tv_measure_body_info_hand_herpes);
        morningCheckImageIv = findViewById(R.id.iv_measure_morning_check_image);
        handCheckImageIv = findViewById(R.id.iv_measure_hand_check_image);
        mouthCheckImageIv = findViewById(R.id.iv_measure_mouth_check_image);
    }

    @Override
    public void onLazyLoad() {
        // The school type and student id come from static Constants rather than from arguments, so
        // every instance of this fragment requests the same student.
        presenter.getMeasure(Constants.SCHOOLTYPE, Constants.STUID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_measure;
    }

    @Override
    public IMedicalMeasurement createView() {
        // Returns itself as the IMedicalMeasurement view, which matches the second type argument
        // given to BaseFragment.
        return this;
    }

    @Override
    public void getMedical(MedicalBean medicalBean) {

    }

    @Override
    public void getMeasure(MeasureBean measureBean) {
        // When getData() returns null, nothing is updated, so every view keeps whatever it showed
        // before.
        MeasureBean.DataBean data = measureBean.getData();
        if (data != null) {
            GlideUtils.loadWithActivity(data.getAvatorUrl(), getActivity(), headerImgIv);
            nameTv.setText(data.getName());
            // timeTv is filled with the value of getAge().
            timeTv.setText(data.getAge());
            //体温正常则显示：正常，否则显示异常
            if(data.getTemperatureStatus() == 1){
                // The temperature and the verdict share one text, split by a newline. For example,
                // a temperature of 36.5 with status 1 shows 36.5 above the normal string. Any
                // status other than 1, including 0, takes the abnormal branch.
                temperatureTv.setText(String.format("%s\n%s", data.getTemperature(), AppUtils.getIdString(R.string.normal)));
                // Text and background are set together in both branches, so a view that is reused
                // for a later result never keeps the previous result's background.
                temperatureTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            }else {
                temperatureTv.setText(String.format("%s\n%s", data.getTemperature(), AppUtils.getIdString(R.string.abnormal)));
                temperatureTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            // String.valueOf followed by the %s format puts the number on one line and the unit
            // below it. For example, a height of 102 gives 102 over cm, and the weight line works
            // the same way with kg.
            heightTv.setText(String.format("%s\ncm", String.valueOf(data.getHeight())));
            weightTv.setText(String.format("%s\nkg", String.valueOf(data.getWeight())));
            //1 正常;2 异常
            if(data.getMouth_herpes() == 1) {
                mouthTv.setText(AppUtils.getIdString(R.string.normal));
                mouthTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                mouthTv.setText(AppUtils.getIdString(R.string.abnormal));
                mouthTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            //1 正常;2 异常
            if(data.getWound() == 1) {
                traumaTv.setText(AppUtils.getIdString(R.string.normal));
                traumaTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                traumaTv.setText(AppUtils.getIdString(R.string.abnormal));
                traumaTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            //1 正常;2 异常
            if(data.getCough() == 1) {
                coughTv.setText(AppUtils.getIdString(R.string.normal));
                coughTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                coughTv.setText(AppUtils.getIdString(R.string.abnormal));
                coughTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            //1 正常;2 过长  3 过短
            int nail = data.getNail();
            // Codes other than 1 are split further. 2 shows too_long, while 3, and any other value
            // such as 0 or 4, falls through the ternary to too_short.
            if(nail == 1) {
                fingernailTv.setText(AppUtils.getIdString(R.string.normal));
                fingernailTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                fingernailTv.setText(nail == 2 ? AppUtils.getIdString(R.string.too_long) : AppUtils.getIdString(R.string.too_short));
                fingernailTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            //1 正常;2 异常
            if(data.getHerpes() == 1) {
                herpesTv.setText(AppUtils.getIdString(R.string.normal));
                herpesTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                herpesTv.setText(AppUtils.getIdString(R.string.abnormal));
                herpesTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            //1 正常;2 异常
            if(data.getHand_herpes() == 1) {
                handHerpesTv.setText(AppUtils.getIdString(R.string.normal));
                handHerpesTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                handHerpesTv.setText(AppUtils.getIdString(R.string.abnormal));
                handHerpesTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            // All three check photos are loaded against getActivity() with measure_image_default
            // passed as an extra argument, unlike the avatar load above.
            GlideUtils.loadWithActivity(data.getMorningCheckImage(),
                    getActivity(), R.drawable.measure_image_default, morningCheckImageIv);
            GlideUtils.loadWithActivity(data.getHandCheckImage(),
                    getActivity(), R.drawable.measure_image_default, handCheckImageIv);
            GlideUtils.loadWithActivity(data.getMouthCheckImage(),
                    getActivity(), R.drawable.measure_image_default, mouthCheckImageIv);

        }
    }

    @Override
    public void getMedicalList(MedicalListBean medicalListBean) {

    }

    @Override
    public void getMedicalArticleDetails(MedicalArticleDetailsBean medicalArticleDetailsBean) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
