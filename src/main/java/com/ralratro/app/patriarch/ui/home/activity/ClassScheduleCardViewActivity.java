/*
 * Shows a school timetable for one weekday, split into morning and afternoon lists. init wires the
 * weekday tab row and the two RecyclerViews, then calls initData with today's weekday; each tab
 * click shows the loading dialog and calls initData again. initData highlights the tab whose label
 * matches, stores its position in index and asks the presenter for that day. The presenter answers
 * through getClassScheduleCard, which sorts each list in place by time_quantum and hands it to its
 * adapter, or shows the empty tip.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.EmptyTipView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ClassScheduleCardBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.ClassScheduleCardPresenter;
import com.ralratro.app.patriarch.ui.home.view.IClassScheduleCardView;

import java.util.Date;
import java.util.List;

/**
 * @描述 (课表卡片)
 */
public class ClassScheduleCardViewActivity extends BaseActivity<HomeModel, IClassScheduleCardView, ClassScheduleCardPresenter>
        implements IClassScheduleCardView, View.OnClickListener {

    private LinearLayout weekLl;
    private BaseQuickRecyclerView cardAmRv;
    private EmptyTipView emptyEtv;
    private ClassScheduleCardAdapter cardAmAdapter;
    private BaseQuickRecyclerView cardPmRv;
    private ClassScheduleCardAdapter cardPmAdapter;
    /**
     * Position of the highlighted weekday tab, sent to the presenter as the day. Starts at -1 and
     * changes only when a tab label matches, so an unmatched name keeps the last value.
     */
    private int index = -1;

    public static void open(Context context) {
        Intent intent = new Intent(context, ClassScheduleCardViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void init() {
        setMidTitle(R.string.home_menu_school_timetable);

        weekLl = findViewById(R.id.ll_class_schedule_card_week);
        cardAmRv = findViewById(R.id.rv_class_schedule_card_am);
        emptyEtv = findViewById(R.id.etv_class_schedule_card_empty);

        cardAmAdapter = new ClassScheduleCardAdapter();
        cardAmRv.setAdapter(cardAmAdapter);

        cardPmRv = findViewById(R.id.rv_class_schedule_card_pm);
        cardPmAdapter = new ClassScheduleCardAdapter();
        cardPmRv.setAdapter(cardPmAdapter);

        // Loads today's schedule before click listeners are attached. This loop and initData both
        // cast every child of weekLl to TextView, so the row must hold only TextViews.
        initData(DateUtils.getWeekOfDate(new Date()));

        for (int i = 0; i < weekLl.getChildCount(); i++) {
            TextView tv = (TextView) weekLl.getChildAt(i);
            ViewUtils.setOnClickListener(tv, this);
        }
    }

    /**
     * 初始化数据
     *
     * @param week (星期)
     */
    private void initData(String week) {
        // Turns the 星期 prefix into 周 so the name can be compared with the tab labels by exact
        // text, e.g. 星期三 becomes 周三.
        week = week.replace("星期", "周");

        for (int i = 0; i < weekLl.getChildCount(); i++) {
            TextView tv = (TextView) weekLl.getChildAt(i);

            // Every tab is reset first, so only the matching one stays highlighted when the day
            // changes.
            tv.setBackground(null);
            tv.setTextColor(AppUtils.getIdColor(R.color.color333333));

            if (tv.getText().toString().equals(week)) {
                index = i;
                tv.setBackgroundResource(R.drawable.shape_dp4_d12020);
                tv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            }

        }

        //课表卡片
        int schoolType = Constants.SCHOOLTYPE;
        // The schedule is requested only when a school type is set. Otherwise only the tab
        // highlight changes and the loading dialog is closed.
        if (schoolType != -1)
            presenter.getClassScheduleCard(schoolType, index, Constants.STUID);
        else
            closeLoadingDialog();
    }

    /**
     * @param bean 课表卡片
     */
    @Override
    public void getClassScheduleCard(ClassScheduleCardBean bean) {
        // Closed before any check, so the dialog also goes away for a null bean.
        closeLoadingDialog();
        if (bean != null && bean.getData() != null) {
            // Both sections stay visible when either list has items; the empty side is cleared so
            // the previous day's rows do not remain.
            if ((bean.getData().getAm() != null && bean.getData().getAm().size() != 0) ||
                    (bean.getData().getPm() != null && bean.getData().getPm().size() != 0)) {

                //上午数据
                if (bean.getData().getAm() != null && bean.getData().getAm().size() > 0) {
                    // Sorts the bean's own list in place over the half-open range [0, size) before
                    // the adapter receives it.
                    quickSortAmData(bean.getData().getAm(), 0, bean.getData().getAm().size());
                    cardAmAdapter.update(bean.getData().getAm());
                } else {
                    cardAmAdapter.clear();
                }

                //下午数据
                if (bean.getData().getPm() != null && bean.getData().getPm().size() > 0) {
                    quickSortPmData(bean.getData().getPm(), 0, bean.getData().getPm().size());
                    cardPmAdapter.update(bean.getData().getPm());
                } else {
                    cardPmAdapter.clear();
                }

                // getParent is cast to LinearLayout, so each RecyclerView must sit directly inside
                // one; the whole section is shown or hidden.
                ViewUtils.setVisible((LinearLayout) cardAmRv.getParent(), true);
                ViewUtils.setVisible((LinearLayout) cardPmRv.getParent(), true);
                ViewUtils.setVisible(emptyEtv, false);
            } else {
                ViewUtils.setVisible((LinearLayout) cardAmRv.getParent(), false);
                ViewUtils.setVisible((LinearLayout) cardPmRv.getParent(), false);
                ViewUtils.setVisible(emptyEtv, true);
            }

        } else {
            // A null bean or null data is handled like two empty lists.
            ViewUtils.setVisible((LinearLayout) cardAmRv.getParent(), false);
            ViewUtils.setVisible((LinearLayout) cardPmRv.getParent(), false);
            ViewUtils.setVisible(emptyEtv, true);
        }
    }

    /**
     * 按时间排序（上午数据）
     *
     * @param list 上午list
     * @param i    起始位置
     * @param j    结束位置
     */
    public void quickSortAmData(List<ClassScheduleCardBean.DataBean.AmBean> list, int i, int j) {
        // Quicksort on [i, j) with the first item as pivot: l scans right for an item not below
        // the pivot, r scans left for one not above it, pairs are swapped until they cross, then
        // the pivot goes to r. Example with times B, A, C: l stops at 2, r at 1, they cross, A
        // moves to 0 and B to 1, giving A, B, C.
        ClassScheduleCardBean.DataBean.AmBean pivot = list.get(i);
        int l = i, r = j;
        while (true) {
            while (++l < j - 1 && list.get(l).getTime_quantum().compareTo(pivot.getTime_quantum()) < 0) {
            }
            while (--r > i && list.get(r).getTime_quantum().compareTo(pivot.getTime_quantum()) > 0) {
            }
            if (!(l < r)) break;
            ClassScheduleCardBean.DataBean.AmBean temp = list.get(l);
            list.set(l, list.get(r));
            list.set(r, temp);
        }
        list.set(i, list.get(r));
        list.set(r, pivot);
        // A one-item range ends with l = i + 1 and r = i, so neither call is made and the
        // recursion stops.
        if (i < r) quickSortAmData(list, i, r);
        if (j > l) quickSortAmData(list, l, j);
    }

    /**
     * 按时间排序（下午数据）
     *
     * @param list 下午list
     * @param i    起始位置
     * @param j    结束位置
     */
    public void quickSortPmData(List<ClassScheduleCardBean.DataBean.PmBean> list, int i, int j) {
        // Same algorithm as quickSortAmData for the PmBean element type; a change to one should be
        // made to both.
        ClassScheduleCardBean.DataBean.PmBean pivot = list.get(i);
        int l = i, r = j;
        while (true) {
            while (++l < j - 1 && list.get(l).getTime_quantum().compareTo(pivot.getTime_quantum()) < 0) {
            }
            while (--r > i && list.get(r).getTime_quantum().compareTo(pivot.getTime_quantum()) > 0) {
            }
            if (!(l < r)) break;
            ClassScheduleCardBean.DataBean.PmBean temp = list.get(l);
            list.set(l, list.get(r));
            list.set(r, temp);
        }
        list.set(i, list.get(r));
        list.set(r, pivot);
        if (i < r) quickSortPmData(list, i, r);
        if (j > l) quickSortPmData(list, l, j);
    }

    @Override
    public void onClick(View view) {
        // Closed later by getClassScheduleCard, or at once in initData when no school type is set.
        showLoadingDialog();

        String week = "";
        switch (view.getId()) {

            // Each id maps to a weekday string that must equal the tab's label after the 星期-to-周
            // replacement for the highlight and index to follow the click.
            case R.id.tv_class_schedule_card_monday:
                week = AppUtils.getIdString(R.string.monday);
                break;

            case R.id.tv_class_schedule_card_tuesday:
                week = AppUtils.getIdString(R.string.tuesday);
                break;

            case R.id.tv_class_schedule_card_wednesday:
                week = AppUtils.getIdString(R.string.wednesday);
                break;

            case R.id.tv_class_schedule_card_thursday:
                week = AppUtils.getIdString(R.string.thursday);
                break;

            case R.id.tv_class_schedule_card_friday:
                week = AppUtils.getIdString(R.string.friday);
                break;

            case R.id.tv_class_schedule_card_saturday:
                week = AppUtils.getIdString(R.string.saturday);
                break;

            case R.id.tv_class_schedule_card_sunday:
                week = AppUtils.getIdString(R.string.sunday);
                break;
        }

        initData(week);
    }

    /**
     * Errors and completion are ignored, so these methods do not close the loading dialog.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public IClassScheduleCardView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_schedule_card;
    }

    /**
     * @描述 (课表 适配器)
     */
    public class ClassScheduleCardAdapter extends BaseQuickAdapter<Object> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_class_schedule_card;
        }

        @Override
        protected void convert(BaseQuickViewHolder baseHolder, Object item, int position) {
            // One adapter type serves both lists: items are Objects checked for AmBean or PmBean
            // and bound to the same time and course name views; any other type leaves the row
            // unchanged.
            if (item instanceof ClassScheduleCardBean.DataBean.AmBean) {
                ClassScheduleCardBean.DataBean.AmBean amBean = (ClassScheduleCardBean.DataBean.AmBean) item;
                baseHolder.setText(R.id.tv_adapter_class_schedule_card_time, amBean.getTime_quantum());
                baseHolder.setText(R.id.tv_adapter_class_schedule_card_name, amBean.getCourse_name());
            } else if (item instanceof ClassScheduleCardBean.DataBean.PmBean) {
                ClassScheduleCardBean.DataBean.PmBean pmBean = (ClassScheduleCardBean.DataBean.PmBean) item;
                baseHolder.setText(R.id.tv_adapter_class_schedule_card_time, pmBean.getTime_quantum());
                baseHolder.setText(R.id.tv_adapter_class_schedule_card_name, pmBean.getCourse_name());
            }
        }
    }
}
