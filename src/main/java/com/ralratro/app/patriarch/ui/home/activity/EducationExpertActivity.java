/*
 * Lists education experts, filtered by an age option and a sort option chosen from two drop-down
 * dialogs. init requests the age options and the unfiltered list. The age options fill the age
 * dialog, and each list response fills the adapter. Picking an option clears the list, stores the
 * id in symptom or order, and requests again with both current filters. Tapping an expert opens
 * its detail screen by eid, and a back-home event closes this screen.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.EducationExpertAgeBean;
import com.ralratro.app.patriarch.bean.EducationExpertBean;
import com.ralratro.app.patriarch.bean.EducationExpertDetailsBean;
import com.ralratro.app.patriarch.dialog.ExpertScreenDialog;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.ui.adapter.EducationExpertAdapter;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.presenter.EducationExpertPresenter;
import com.ralratro.app.patriarch.ui.home.view.IEducationExpertView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教育专家
 */
public class EducationExpertActivity extends BaseActivity<ExpertModel, IEducationExpertView, EducationExpertPresenter>
        implements IEducationExpertView {
    /**
     * Starts with the skill label and is replaced by the text of the chosen age option.
     */
    private TextView ageTv;
    private TextView sortTv;
    private EducationExpertAdapter educationExpertAdapter;
    private ExpertScreenDialog ageScreenDialog;
    private ExpertScreenDialog sortDialog;

    /**
     * Both filters start null so the first request is unfiltered. symptom holds the chosen age id.
     */
    private Integer symptom = null;
    private Integer order = null;

    public static void open(Context context) {
        Intent intent = new Intent(context, EducationExpertActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy so back-home events close this screen while it
        // exists.
        EventBus.getDefault().register(this);

        setMidTitle("教育专家");
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        ageTv = findViewById(R.id.tv_medical_expert_symptom);
        ageTv.setText(AppUtils.getIdString(R.string.skill));
        sortTv = findViewById(R.id.tv_medical_expert_sort);
        BaseQuickRecyclerView baseQuickRecyclerView = findViewById(R.id.rv_medical_expert_content);
        educationExpertAdapter = new EducationExpertAdapter();
        baseQuickRecyclerView.setAdapter(educationExpertAdapter);
        // The empty view belongs to the recycler view, so it can reflect the adapter after a clear
        // or an empty result.
        baseQuickRecyclerView.setEmptyView(findViewById(R.id.ll_medical_expert_empty));
        educationExpertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<EducationExpertBean.DataBean>() {
            @Override
            public void onItemClick(View itemView, EducationExpertBean.DataBean item, int position) {
                EducationExpertDetailsActivity.open(EducationExpertActivity.this, item.getEid());
            }
        });
        // The age response writes into ageScreenDialog, so it must be delivered after that dialog
        // is created below.
        presenter.getEducationExpertAge();
        presenter.getEducationExpert(symptom, order);
        ageScreenDialog = new ExpertScreenDialog.Builder().create(this);
        ageScreenDialog.setSelectedColor(AppUtils.getIdColor(R.color.color0267CF));
        ageScreenDialog.setBgColor(AppUtils.getIdColor(R.color.colorEAF3FD));
        ageScreenDialog.setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
            @Override
            public void onItemClick(int id, String content) {
                // Clearing before the request stops rows from the previous filter from staying on
                // screen while the new list loads.
                educationExpertAdapter.clear();
                symptom = id;
                presenter.getEducationExpert(symptom, order);
                ageTv.setText(content);

            }
        });
        sortDialog = new ExpertScreenDialog.Builder().create(this);
        sortDialog.setSelectedColor(AppUtils.getIdColor(R.color.color0267CF));
        sortDialog.setBgColor(AppUtils.getIdColor(R.color.colorEAF3FD));
        sortDialog.setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
            @Override
            public void onItemClick(int id, String content) {
                educationExpertAdapter.clear();
                // Sort id 0 means the default order and is sent as null. Choosing the first entry
                // gives order null, and the second gives order 1.
                if (id == 0) {
                    order = null;
                } else {
                    order = id;
                }

                presenter.getEducationExpert(symptom, order);
                sortTv.setText(content);
            }
        });
        // The sort options are fixed here, while the age options come from the server.
        List<ExpertScreenDialog.ExpertScreenBean> sortData = new ArrayList<>();
        sortData.add(new ExpertScreenDialog.ExpertScreenBean(0, "推荐排序"));
        sortData.add(new ExpertScreenDialog.ExpertScreenBean(1, "服务人数"));
        sortDialog.setScreenList(sortData);
        ViewUtils.setOnClickListener(ageTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the label dismisses the open dialog. Otherwise the dialog gets
                // the label's measured width and drops down from it, start-aligned.
                ageScreenDialog.setFocusable(true);
                if (ageScreenDialog.isShowing()) {
                    ageScreenDialog.dismiss();
                } else {
                    ageScreenDialog.setDialogWidth(ageTv.getMeasuredWidth());
                    ageScreenDialog.showAsDropDown(ageTv, 0, 0, Gravity.START);
                }
            }
        });

        ViewUtils.setOnClickListener(sortTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.setFocusable(true);
                if (sortDialog.isShowing()) {
                    sortDialog.dismiss();
                } else {
                    // The width is taken at tap time, after layout, so the drop-down lines up with
                    // the label.
                    sortDialog.setDialogWidth(sortTv.getMeasuredWidth());
                    sortDialog.showAsDropDown(sortTv, 0, 0, Gravity.START);
                }
            }
        });


    }

    /**
     * 回到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent backHomePageEvent) {
        finish();
    }


    @Override
    protected int setStatusBarDrawable() {
        return R.drawable.title_bg_main_0267cf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_expert;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public IEducationExpertView createView() {
        return this;
    }

    @Override
    public void getEducationExpertAge(EducationExpertAgeBean bean) {
        // Each server age entry becomes an option whose id is age_id and whose text is age, and
        // the whole list replaces the dialog's options.
        List<ExpertScreenDialog.ExpertScreenBean> expertScreenBeans = new ArrayList<>();
        for (EducationExpertAgeBean.DataBean dataBean : bean.getData()) {
            ExpertScreenDialog.ExpertScreenBean expertScreenBean = new ExpertScreenDialog.ExpertScreenBean(dataBean.getAge_id(), dataBean.getAge());
            expertScreenBeans.add(expertScreenBean);
        }
        ageScreenDialog.setScreenList(expertScreenBeans);
    }

    @Override
    public void getEducationExpertList(EducationExpertBean bean) {
        // Receives the experts for the current filter pair and fills the adapter with them.
        educationExpertAdapter.update(bean.getData());
    }

    @Override
    public void getEducationExpertDetails(EducationExpertDetailsBean bean) {

    }
}
