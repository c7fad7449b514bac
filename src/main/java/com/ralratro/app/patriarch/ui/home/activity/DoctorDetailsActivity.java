/*
 * Shows one doctor's profile, loaded by the id passed to open, and lets the user book a
 * consultation with that doctor. init binds the views and wires the order and comment buttons. It
 * then asks the presenter for details and builds the milestone tracker dialog. The
 * getDoctorDetails callback fills the screen, stores the appoint id, price and summary id, and
 * shows the tracker dialog. summaryId and isSendExpert are shared by the tracker dialog listeners,
 * the answer-finish event and the order click. The summary id reaches the order screen only when
 * the tracker option was confirmed as selected.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.DoctorDetailsBean;
import com.ralratro.app.patriarch.bean.SymptomBean;
import com.ralratro.app.patriarch.dialog.MilestoneTrackerDialog;
import com.ralratro.app.patriarch.dialog.PictureConsultDialog;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.event.MilestoneAnswerFinishEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.ExpertCommentAdapter;
import com.ralratro.app.patriarch.ui.adapter.SymptomAdapter;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.presenter.DoctorDetailsPresenter;
import com.ralratro.app.patriarch.ui.home.view.IDoctorDetailsView;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生详情
 */
public class DoctorDetailsActivity extends BaseActivity<ExpertModel, IDoctorDetailsView, DoctorDetailsPresenter>
        implements IDoctorDetailsView {
    private QMUIRadiusImageView headerImgIv;
    private TextView nameTv;
    private TextView technicalDepartHospitalTv;
    private SymptomAdapter symptomAdapter;
    private ExpertCommentAdapter expertCommentAdapter;
    private TextView introductionTv;
    private LinearLayout orderLl;
    private TextView serverPersonalNumTv;
    private TextView priceTv;
    private TextView orderTv;
    /**
     * Avatar URL and name are kept from the details response so the order screen can be opened
     * with them.
     */
    private String headerImg;
    private String name;
    private String workTime;
    /**
     * -1 means details have not loaded yet, and the order button ignores taps while it holds.
     * getDoctorDetails replaces it with the server's appoint id.
     */
    private int appointed = -1;
    /**
     * Parsed from the server's charge string; it stays 0 until details arrive and is handed to the
     * consult dialog builder.
     */
    private double price = 0;
    private MilestoneTrackerDialog trackerDialog;
    /**
     * Rebuilt from each details response and shared by the symptom list and the order screen.
     */
    private List<SymptomBean.DataBean> symptomBeanList = new ArrayList<>();

    /**
     * 0 means no assessment summary. It is set by the details response or a finished
     * questionnaire, and reset to 0 when the tracker option is confirmed unselected.
     */
    private int summaryId = 0;
    private boolean isSendExpert = false;

    /**
     * The doctorId extra is read back with default -1 for requests and the comment list, but with
     * default 0 for the order screen.
     */
    public static void open(Context context, int doctorId) {
        Intent intent = new Intent(context, DoctorDetailsActivity.class);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_details;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color1FA62B);
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy; both subscribers run on the main thread.
        EventBus.getDefault().register(this);

        setMidTitle("医生详情");
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);
        headerImgIv = findViewById(R.id.iv_doctor_details_header_img);
        nameTv = findViewById(R.id.tv_doctor_details_name);
        technicalDepartHospitalTv = findViewById(R.id.tv_doctor_details_technical_depart_hospital);
        BaseQuickRecyclerView baseQuickRecyclerView = findViewById(R.id.rv_doctor_details_skill);
        symptomAdapter = new SymptomAdapter();
        baseQuickRecyclerView.setAdapter(symptomAdapter);
        introductionTv = findViewById(R.id.tv_doctor_details_introduction);
        BaseQuickRecyclerView expertCommentRV = findViewById(R.id.rv_expert_comment);
        expertCommentAdapter = new ExpertCommentAdapter();
        expertCommentRV.setAdapter(expertCommentAdapter);
        orderLl = findViewById(R.id.ll_doctor_details_order_server);
        serverPersonalNumTv = findViewById(R.id.tv_doctor_details_server_personal_num);
        priceTv = findViewById(R.id.tv_doctor_details_server_price);
        orderTv = findViewById(R.id.tv_doctor_details_server_immediately_order);
        ViewUtils.setOnClickListener(orderTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appointed != -1) {
                    PictureConsultDialog pictureConsultDialog =
                            new PictureConsultDialog.Builder().setPrice(price).create(DoctorDetailsActivity.this);
                    pictureConsultDialog.setOnConfirmClickListener(new PictureConsultDialog.OnConfirmClickListener() {
                        @Override
                        public void click(double price) {
                            // The price comes from the dialog callback, not the field. The summary
                            // id is forwarded only when isSendExpert is set: summaryId 42 with
                            // isSendExpert false sends 0.
                            OrderDetailsActivity.open(DoctorDetailsActivity.this, appointed, price, getIntent().getIntExtra("doctorId", 0)
                                    , symptomBeanList, headerImg, name, 1, isSendExpert ? summaryId : 0);
                        }
                    });
                    pictureConsultDialog.show();
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_expert_comment_check_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertCommentActivity.open(mContext, getIntent().getIntExtra("doctorId", -1), 1);
            }
        });

        // getDoctorDetails uses trackerDialog, so the response must be delivered after
        // initMilestoneTrackerDialog has created it.
        presenter.getDoctorDetails(Constants.SCHOOLTYPE, Constants.STUID, getIntent().getIntExtra("doctorId", -1));
        initMilestoneTrackerDialog();
    }

    /**
     * Menu index 0 opens screening, 1 the indicators, 2 the history and 3 the assessment web page;
     * all of them pass type 1.
     */
    private void initMilestoneTrackerDialog() {
        trackerDialog = new MilestoneTrackerDialog(this);
        trackerDialog.setOnMenuClickListener(new MilestoneTrackerDialog.OnMenuClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    //评估筛查
                    case 0:
                        // With no summary yet the questionnaire starts; otherwise the result
                        // screen for that summary opens instead.
                        if (summaryId == 0) {
                            MilestoneAnswerActivity.open(DoctorDetailsActivity.this, 1);
                        } else {
                            MilestoneAnswerResultActivity.open(mContext, 1, summaryId);
                        }
                        break;
                    //发展指标
                    case 1:
                        DevelopIndicatorsActivity.open(mContext, 1);
                        break;
                    //结果记录
                    case 2:
                        MilestoneHistoryActivity.open(mContext, 1);
                        break;
                    //评估说明
                    case 3:
                        String url = HttpRequest.getWebUrl("assessment");
                        NoShareBottomMenuWebViewActivity.open(mContext, AppUtils.getIdString(R.string.evaluation_screening_introduction), url, true, WebViewUtils.LOADTYPE_URL);
                        break;

                }

            }
        });

        // Unselecting clears summaryId so a later order sends 0; selecting keeps whatever summary
        // id is current.
        trackerDialog.setOnConfirmClickListener(new MilestoneTrackerDialog.OnConfirmClickListener() {
            @Override
            public void onClick(boolean isSelect) {
                isSendExpert = isSelect;
                if (!isSendExpert) {
                    summaryId = 0;
                }
            }
        });
    }

    /**
     * 里程碑追踪答题完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void milestoneAnswerFinish(MilestoneAnswerFinishEvent event) {
        // Pushing the new id to the dialog makes menu index 0 open the result screen the next time
        // it is chosen.
        summaryId = event.getSummaryId();
        trackerDialog.setSummaryId(summaryId);
    }

    /**
     * 回到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent backHomePageEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    /**
     * Errors are ignored. If details fail, appointed stays -1 and order taps do nothing.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public IDoctorDetailsView createView() {
        return this;
    }

    @Override
    public void getDoctorDetails(DoctorDetailsBean bean) {
        // The summary id is stored and pushed to the tracker dialog before the dialog is shown.
        // The dialog therefore shows on every details response.
        DoctorDetailsBean.DataBean dataBean = bean.getData();
        summaryId = dataBean.getSummaryId();
        trackerDialog.setSummaryId(summaryId);
        trackerDialog.show();
        headerImg = dataBean.getAvator();
        GlideUtils.loadWithActivity(headerImg, this, R.drawable.default_doctor, headerImgIv);
        name = dataBean.getName();
        nameTv.setText(name);
        technicalDepartHospitalTv.setText(AppUtils.getIdString(R.string.technical_depart_hospital, dataBean.getRoom(), dataBean.getJob()));
        // Cleared first so a repeated response does not duplicate symptoms. Each nested symptom is
        // copied into the bean type the adapter and order screen use.
        symptomBeanList.clear();
        for (DoctorDetailsBean.DataBean.SymptomBean symptomBean : dataBean.getSymptom()) {
            SymptomBean.DataBean data = new SymptomBean.DataBean();
            data.setSymptom(symptomBean.getSymptom());
            symptomBeanList.add(data);
        }
        symptomAdapter.update(symptomBeanList);

        // The comment section's parent is made visible only when there is at least one evaluation;
        // otherwise its visibility is left as the layout sets it.
        if (dataBean.getEvaluation().size() > 0) {
            ViewUtils.setVisible((View) findViewById(R.id.rv_expert_comment).getParent(), true);
            expertCommentAdapter.update(dataBean.getEvaluation());
        }

        introductionTv.setText(dataBean.getIntroduce());
        // The verified badge shows only when is_auth equals 2.
        ViewUtils.setVisible(findViewById(R.id.iv_doctor_details_is_auth), dataBean.getIs_auth() == 2);

        ViewUtils.setVisible(orderLl, true);
        serverPersonalNumTv.setText(AppUtils.getIdString(R.string.order_personal_num, dataBean.getAppointed(), dataBean.getTotal()));
        // A charge that is not a number makes parseDouble throw, so the fields below would not be
        // set.
        price = Double.parseDouble(dataBean.getCharge());
        priceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(price)));
        workTime = dataBean.getWorktime();
        // Only status 1 enables ordering. appointed is still replaced below for any status, which
        // lifts the -1 tap guard.
        boolean enable = dataBean.getStatus() == 1;
        orderTv.setEnabled(enable);
        appointed = dataBean.getAppoint_id();
        if (!enable) {
            // mutate gives this view its own drawable state, so dimming to 99 of 255 does not
            // change other views that share the background.
            orderTv.getBackground().mutate().setAlpha(99);
        } else {
            orderTv.getBackground().mutate().setAlpha(255);
        }
    }


}
