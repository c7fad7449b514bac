/*
 * Shows one education expert's profile and lets the user book a consultation with them. open()
 * passes the expert id as the "eid" extra; init() binds the views, wires the booking and comment
 * buttons, asks the presenter for the details and builds the milestone tracker dialog. The
 * presenter answers through getEducationExpertDetails(), which fills the views and stores the
 * booking id, price and milestone summary id that the click handlers later read. EventBus is
 * registered in init() and unregistered in onDestroy(), so milestone results posted by other
 * screens update the summary id while this screen lives.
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
import com.ralratro.app.patriarch.bean.EducationExpertAgeBean;
import com.ralratro.app.patriarch.bean.EducationExpertBean;
import com.ralratro.app.patriarch.bean.EducationExpertDetailsBean;
import com.ralratro.app.patriarch.bean.SymptomBean;
import com.ralratro.app.patriarch.dialog.MilestoneTrackerDialog;
import com.ralratro.app.patriarch.dialog.PictureConsultDialog;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.event.MilestoneAnswerFinishEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.ExpertCommentAdapter;
import com.ralratro.app.patriarch.ui.adapter.SymptomAdapter;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.presenter.EducationExpertPresenter;
import com.ralratro.app.patriarch.ui.home.view.IEducationExpertView;
import com.ralratro.app.patriarch.utils.WebViewUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专家详情
 */

public class EducationExpertDetailsActivity extends BaseActivity<ExpertModel, IEducationExpertView, EducationExpertPresenter> implements IEducationExpertView {
    private QMUIRadiusImageView headerImgIv;
    private TextView nameTv;
    private TextView technicalDepartHospitalTv;
    private TextView introductionTv;
    private LinearLayout orderLl;
    private TextView serverPersonalNumTv;
    private TextView priceTv;
    private TextView orderTv;
    /**
     * Booking id of the expert; it stays -1 until the details arrive, and the order button does
     * nothing while it is -1.
     */
    private int appointed = -1;
    private String headerImg;
    private String name;
    /**
     * Fee parsed from the details' charge string; 0 until the details arrive, and passed to the
     * consult dialog when the order button is tapped.
     */
    private double price = 0;
    private String workTime;
    /**
     * Skills rebuilt from each details response; the same list object is handed to
     * OrderDetailsActivity when an order is confirmed.
     */
    private List<SymptomBean.DataBean> symptomList = new ArrayList<>();
    private SymptomAdapter symptomAdapter = new SymptomAdapter();
    private ExpertCommentAdapter expertCommentAdapter;
    private MilestoneTrackerDialog trackerDialog;
    /**
     * Id of the milestone answer summary; 0 means none, which makes the tracker's first menu entry
     * start a new answer instead of opening a result.
     */
    private int summaryId = 0;
    /**
     * Set by the tracker dialog's confirm button; summaryId goes with an order only while this is
     * true.
     */
    private boolean isSendExpert = false;

    /**
     * Starts this screen for expert eid; the booking and comment handlers and the details request
     * all read the id back from this Intent extra.
     */
    public static void open(Context context, int eid) {
        Intent intent = new Intent(context, EducationExpertDetailsActivity.class);
        intent.putExtra("eid", eid);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color0267CF);
    }

    @Override
    protected int setStatusBarBgStyle() {
        return 1;
    }

    @Override
    protected void init() {
        // Paired with unregister in onDestroy(); the two @Subscribe handlers below receive events
        // only while registered.
        EventBus.getDefault().register(this);
        setMidTitle("专家详情");
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);

        headerImgIv = findViewById(R.id.iv_education_expert_details_header_img);
        nameTv = findViewById(R.id.tv_education_expert_details_name);
        technicalDepartHospitalTv = findViewById(R.id.tv_education_expert_details_technical_depart_hospital);
        BaseQuickRecyclerView symptomRv = findViewById(R.id.rv_education_details_skill);
        symptomRv.setAdapter(symptomAdapter);

        BaseQuickRecyclerView expertCommentList = findViewById(R.id.rv_expert_comment);
        expertCommentAdapter = new ExpertCommentAdapter();
        expertCommentList.setAdapter(expertCommentAdapter);
        introductionTv = findViewById(R.id.tv_education_expert_details_introduction);
        orderLl = findViewById(R.id.ll_education_expert_details_order_server);
        serverPersonalNumTv = findViewById(R.id.tv_education_expert_details_server_personal_num);
        priceTv = findViewById(R.id.tv_education_expert_details_server_price);
        orderTv = findViewById(R.id.tv_education_expert_details_server_immediately_order);

        ViewUtils.setOnClickListener(orderTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appointed is still -1 before getEducationExpertDetails() has run, so taps during
                // loading are ignored.
                if(appointed!=-1) {
                    PictureConsultDialog dialog
                            = new PictureConsultDialog.Builder()
                            .setPrice(price)
                            .create(EducationExpertDetailsActivity.this);
                    dialog.setOnConfirmClickListener(new PictureConsultDialog.OnConfirmClickListener() {
                        @Override
                        public void click(double price) {
                            // When isSendExpert is false the summary id argument is forced to 0,
                            // so no milestone summary goes with the order.
                            OrderDetailsActivity.open(EducationExpertDetailsActivity.this,
                                    appointed,
                                    price,
                                    getIntent().getIntExtra("eid", 0), symptomList, headerImg, name, 0, isSendExpert ? summaryId : 0);
                        }
                    });

                    dialog.show();

                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_expert_comment_check_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertCommentActivity.open(mContext, getIntent().getIntExtra("eid", -1), 0);
            }
        });

        // The answer arrives in getEducationExpertDetails(); the list and age callbacks are not
        // requested by this screen.
        presenter.getEducationExpertDetails(
                Constants.SCHOOLTYPE,
                Constants.STUID,
                getIntent().getIntExtra("eid", -1));

        initMilestoneTrackerDialog();

    }

    /**
     * Creates the dialog once per screen; getEducationExpertDetails() and milestoneAnswerFinish()
     * later push the current summaryId into it, and getEducationExpertDetails() shows it.
     */
    private void initMilestoneTrackerDialog() {
        trackerDialog = new MilestoneTrackerDialog(this);
        trackerDialog.setOnMenuClickListener(new MilestoneTrackerDialog.OnMenuClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0:
                        // With no summary yet (0) the user is sent to answer the milestone
                        // questions; otherwise the stored result for summaryId opens.
                        if (summaryId == 0) {
                            MilestoneAnswerActivity.open(EducationExpertDetailsActivity.this, 0);
                        } else {
                            MilestoneAnswerResultActivity.open(mContext, 0, summaryId);
                        }
                        break;
                    case 1:
                        DevelopIndicatorsActivity.open(mContext, 1);
                        break;
                    case 2:
                        MilestoneHistoryActivity.open(mContext, 0);
                        break;
                    case 3:
                        // Menu entry 3 opens the page built from the "assessment" web path, titled
                        // with the evaluation screening string.
                        String url = HttpRequest.getWebUrl("assessment");
                        NoShareBottomMenuWebViewActivity.open(
                                mContext,
                                AppUtils.getIdString(R.string.evaluation_screening_introduction),
                                url, true, WebViewUtils.LOADTYPE_URL);
                        break;
                }
            }
        });

        trackerDialog.setOnConfirmClickListener(new MilestoneTrackerDialog.OnConfirmClickListener() {
            @Override
            public void onClick(boolean isSend) {
                isSendExpert = isSend;
                // Declining to send clears summaryId, so a later order carries 0 and menu entry 0
                // goes back to starting a new answer; the dialog is not told of this reset.
                if (!isSendExpert) {
                    summaryId = 0;
                }
            }
        });
    }

    /**
     * Runs on the main thread when a milestone answer is finished elsewhere; the event's summary
     * id replaces the stored one and is passed to the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void milestoneAnswerFinish(MilestoneAnswerFinishEvent event) {
        summaryId = event.getSummaryId();
        trackerDialog.setSummaryId(summaryId);
    }

    /**
     * Closes this screen whenever a back-to-home event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getEducationExpertList(EducationExpertBean educationExpertBean) {

    }

    /**
     * Fills the screen from one details response. Each call rebuilds the skills list, overwrites
     * the expert fields and shows the tracker dialog again.
     */
    @Override
    public void getEducationExpertDetails(EducationExpertDetailsBean educationExpertDetailsBean) {
        EducationExpertDetailsBean.DataBean data = educationExpertDetailsBean.getData();
        summaryId = data.getSummaryId();
        trackerDialog.setSummaryId(summaryId);
        trackerDialog.show();
        symptomList.clear();
        // Each skill item's age text becomes the display text of a SymptomBean.DataBean for
        // SymptomAdapter; the list was cleared first, so a repeated response does not duplicate
        // entries.
        for (EducationExpertDetailsBean.DataBean.SymptomBean symptomItem : data.getSymptom()) {
            SymptomBean.DataBean symptom = new SymptomBean.DataBean();
            symptom.setSymptom(symptomItem.getAge());
            symptomList.add(symptom);
        }
        symptomAdapter.update(symptomList);

        // The comment section's parent container is made visible only when there is at least one
        // evaluation; otherwise it keeps its layout visibility.
        if (data.getEvaluation().size() > 0) {
            expertCommentAdapter.update(data.getEvaluation());
            ViewUtils.setVisible((View) findViewById(R.id.rv_expert_comment).getParent(), true);
        }

        headerImg = data.getAvator();
        GlideUtils.loadWithActivity(headerImg,
                this,
                R.drawable.default_teacher, headerImgIv);
        name = data.getName();
        nameTv.setText(name);
        technicalDepartHospitalTv.setText(data.getPlace());
        introductionTv.setText(data.getIntroduce());

        // The verified badge shows only for is_auth == 2.
        ViewUtils.setVisible(findViewById(R.id.iv_education_expert_details_is_auth), data.getIs_auth() == 2);
        data.getWork_status();
        ViewUtils.setVisible(orderLl, true);
        serverPersonalNumTv.setText(AppUtils.getIdString(R.string.order_personal_num, data.getAppointed(), data.getTotal()));
        // parseDouble throws on a null or non-numeric charge; for "12.5" price becomes 12.5, which
        // doubleSave2Decimal formats for the price label.
        price = Double.parseDouble(data.getCharge());
        priceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, StringUtils.doubleSave2Decimal(price)));
        // Only status 1 allows ordering; any other value disables the button.
        boolean canOrder = data.getStatus() == 1;
        orderTv.setEnabled(canOrder);
        appointed = data.getAppoint_id();
        workTime = data.getWorktime();
        // mutate() gives this button its own drawable state so the alpha change does not reach
        // other views sharing the background; 99 of 255 is roughly 39% opacity.
        if (!canOrder) {
            orderTv.getBackground().mutate().setAlpha(99);
        } else {
            orderTv.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void getEducationExpertAge(EducationExpertAgeBean educationExpertAgeBean) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_expert_details;
    }

    @Override
    public IEducationExpertView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
