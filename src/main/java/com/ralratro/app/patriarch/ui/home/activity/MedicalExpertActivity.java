/*
 * Lists medical experts and lets the user narrow them by department and reorder them through two
 * drop-down ExpertScreenDialog pickers anchored under their label views. init wires the adapter
 * and asks the presenter for the expert list, using the current departmentId and order, and for
 * the department list. The presenter answers through getMedicalExpertSymptom, which fills the
 * department picker, and getMedicalExpertList, which fills the list. Each picker selection updates
 * its own filter field, clears the list and re-requests with both fields, so the two filters
 * always combine. A BackHomePageEvent posted on EventBus closes the screen.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.EmptyTipView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.base.BaseTitle1FA62BActivity;
import com.ralratro.app.patriarch.bean.MedicalDepartmentBean;
import com.ralratro.app.patriarch.bean.MedicalExpertBean;
import com.ralratro.app.patriarch.dialog.ExpertScreenDialog;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.ui.adapter.MedicalExpertAdapter;
import com.ralratro.app.patriarch.ui.home.model.ExpertModel;
import com.ralratro.app.patriarch.ui.home.presenter.MedicalExpertPresenter;
import com.ralratro.app.patriarch.ui.home.view.IMedicalExpertView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicalExpertActivity extends BaseTitle1FA62BActivity<ExpertModel, IMedicalExpertView, MedicalExpertPresenter> implements IMedicalExpertView {

    /**
     * Starts the screen with no extras, so both filters begin as null.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, MedicalExpertActivity.class));
    }

    // 科室ID
    private Integer departmentId = null;
    // 科室
    private TextView symptomTv;
    // 排序
    private TextView sortTv;
    // 排序ID，推荐排序时为null
    private Integer order = null;
    private MedicalExpertAdapter medicalExpertAdapter;
    /**
     * Department picker; it gets rows only when getMedicalExpertSymptom delivers the department
     * response.
     */
    private ExpertScreenDialog symptomDialog;
    /**
     * Sort picker, whose fixed two-row list is built in init.
     */
    private ExpertScreenDialog sortDialog;

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy; without this registration backHome would never
        // receive a BackHomePageEvent.
        EventBus.getDefault().register(this);

        setMidTitle("医学专家");
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));

        symptomTv = findViewById(R.id.tv_medical_expert_symptom);
        sortTv = findViewById(R.id.tv_medical_expert_sort);

        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_medical_expert_content);
        medicalExpertAdapter = new MedicalExpertAdapter();
        recyclerView.setAdapter(medicalExpertAdapter);
        EmptyTipView emptyTipView = findViewById(R.id.ll_medical_expert_empty);
        recyclerView.setEmptyView(emptyTipView);
        medicalExpertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalExpertBean.DataBean>() {
            @Override
            public void onItemClick(View v, MedicalExpertBean.DataBean expertBean, int position) {
                DoctorDetailsActivity.open(MedicalExpertActivity.this, expertBean.getMid());
            }
        });
        // The first load runs with both filters still null, before either picker has been used.
        presenter.getMedicalExpertList(departmentId, order);
        presenter.getMedicalExpertDepartment();

        symptomDialog = new ExpertScreenDialog.Builder().create(this);
        symptomDialog.setSelectedColor(AppUtils.getIdColor(R.color.color1FA62B));
        symptomDialog.setBgColor(AppUtils.getIdColor(R.color.colorEAF7EB));
        symptomDialog.setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                // Clearing first makes the old results disappear at once rather than only when the
                // new response arrives.
                medicalExpertAdapter.clear();
                // The position reported by the dialog is stored as the department filter, and the
                // current sort order is kept so the filters combine.
                departmentId = position;
                presenter.getMedicalExpertList(departmentId, order);
                symptomTv.setText(data);
            }
        });

        sortDialog = new ExpertScreenDialog.Builder().create(this);
        sortDialog.setSelectedColor(AppUtils.getIdColor(R.color.color1FA62B));
        sortDialog.setBgColor(AppUtils.getIdColor(R.color.colorEAF7EB));

        sortDialog.setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                // Row 0 is the recommended order and is sent as null; any other row, here only row
                // 1, is sent as its position. For example, tapping the second row sets order to 1.
                if (position == 0) {
                    order = null;
                } else {
                    order = position;
                }
                medicalExpertAdapter.clear();
                presenter.getMedicalExpertList(departmentId, order);
                sortTv.setText(data);
            }
        });
        // The ids 0 and 1 line up with the positions that the listener above maps to null and 1.
        List<ExpertScreenDialog.ExpertScreenBean> screenList = new ArrayList<>();
        screenList.add(new ExpertScreenDialog.ExpertScreenBean(0, "推荐排序"));
        screenList.add(new ExpertScreenDialog.ExpertScreenBean(1, "服务人数"));
        sortDialog.setScreenList(screenList);

        ViewUtils.setOnClickListener(symptomTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the picker: a second tap closes an open picker instead
                // of reopening it.
                symptomDialog.setFocusable(true);
                // 当前已经显示
                if (symptomDialog.isShowing()) {
                    // 隐藏弹窗
                    symptomDialog.dismiss();
                } else {
                    // The picker is given the label's measured width so the drop-down is exactly
                    // as wide as the label it hangs under.
                    symptomDialog.setDialogWidth(symptomTv.getMeasuredWidth());
                    // 显示弹窗
                    symptomDialog.showAsDropDown(symptomTv, 0, 0, Gravity.START);
                }
            }
        });

        ViewUtils.setOnClickListener(sortTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.setFocusable(true);
                // 当前已经显示
                if (sortDialog.isShowing()) {
                    // 隐藏弹窗
                    sortDialog.dismiss();
                } else {
                    sortDialog.setDialogWidth(sortTv.getMeasuredWidth());
                    // 显示弹窗
                    sortDialog.showAsDropDown(sortTv, 0, 0, Gravity.START);
                }
            }
        });

    }

    /**
     * Runs on the main thread, so finish is called there; any BackHomePageEvent posted while this
     * screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_expert;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to the destroyed activity and
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IMedicalExpertView createView() {
        return this;
    }

    /**
     * Request completion and errors cause no change here; the list keeps whatever it last showed.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMedicalExpertSymptom(MedicalDepartmentBean bean) {
        List<ExpertScreenDialog.ExpertScreenBean> screenList = new ArrayList<>();
        // Each department becomes a picker row keyed by its departmentId and labelled with its
        // name; the row list is rebuilt from scratch on every response.
        for (MedicalDepartmentBean.DataBean departmentBean : bean.getData()) {
            screenList.add(new ExpertScreenDialog.ExpertScreenBean(departmentBean.getDepartmentId(), departmentBean.getDepartmentName()));
        }
        symptomDialog.setScreenList(screenList);
    }

    @Override
    public void getMedicalExpertList(MedicalExpertBean bean) {
        // Each response feeds the adapter, which has already been cleared if a filter changed.
        medicalExpertAdapter.update(bean.getData());
    }
}
