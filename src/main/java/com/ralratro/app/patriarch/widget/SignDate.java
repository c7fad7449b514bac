/*
 * Shows one month as a grid of day cells and marks each day that has an attendance record with an
 * oval background. The field current holds a moment inside the shown month. initDates rebuilds
 * dateList from it, with blank leading cells before the 1st, and the adapter renders that list.
 * The arrows shift current by one month, rebuild the list and relabel the heading, while
 * setSignDateBeanList swaps the records and renders the same days again. The constructor runs
 * initDates before init, so the first render already has the days.
 */
package com.ralratro.app.patriarch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.SignDateBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @describe 签到日期
 */
public class SignDate extends LinearLayout {

    private BaseQuickRecyclerView signDateRv;
    private SignDateAdapter signDateAdapter;
    /**
     * The adapter matches these records against each cell by date string. The list may be set to
     * null, which the adapter treats as having no records.
     */
    private List<SignDateBean.DataBean> signDateBeanList = new ArrayList<>();
    /**
     * This cell model is shared with the adapter: padding cells come first, then one entry for
     * each day. initDates clears and refills it in place.
     */
    private List<DateBean> dateList = new ArrayList<>();
    /**
     * This value starts at the current time. Only its year and month decide what is shown, because
     * initDates moves the day to the 1st.
     */
    private long current = System.currentTimeMillis();

    public SignDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDates(current);//初始化日历数据
        init(context);
    }

    public SignDate(Context context) {
        this(context, null);
    }

    public SignDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds the unchanged dateList again so every cell rechecks its mark against the new records.
     * It relies on the adapter that the constructor creates.
     */
    public void setSignDateBeanList(List<SignDateBean.DataBean> signDateBeanList) {
        this.signDateBeanList = signDateBeanList;
        signDateAdapter.update(dateList);
    }

    public long getCurrentTime() {//当前月份的时间
        return current;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sign_date, this);

        this.signDateRv = findViewById(R.id.rv_sign_date);

        signDateAdapter = new SignDateAdapter();
        signDateRv.setAdapter(signDateAdapter);
        signDateAdapter.update(dateList);

        final TextView dateTv = findViewById(R.id.tv_sign_date);
        dateTv.setText(DateUtils.convertToYYYYMM(current));

        ViewUtils.setOnClickListener(findViewById(R.id.iv_sign_date_last), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();//加载上一月数据
                calendar.setTimeInMillis(current);
                // Calendar clamps the day: one month back from 31 March gives the last day of
                // February. This does no harm, because initDates resets the day to the 1st.
                calendar.add(Calendar.MONTH, -1);
                current = calendar.getTimeInMillis();

                initDates(current);//初始化日历数据
                signDateAdapter.update(dateList);
                dateTv.setText(DateUtils.convertToYYYYMM(current));
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_sign_date_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();//加载下一月数据
                calendar.setTimeInMillis(current);
                calendar.add(Calendar.MONTH, 1);
                current = calendar.getTimeInMillis();

                initDates(current);//初始化日历数据
                signDateAdapter.update(dateList);
                dateTv.setText(DateUtils.convertToYYYYMM(current));
            }
        });
    }

    private void initDates(long time) {
        // The padding loop adds firstWeekDay minus one blank cells. A value of 4 adds three blank
        // leading cells, and a value of 1 adds none.
        int firstWeekDay = DateUtils.getFirstDayOfMonth(time);
        dateList.clear();

        for (int i = 0; i < firstWeekDay - 1; i++) {//第一天星期几,前面补空位
            // A time of 0 marks a padding cell; convert checks for it to draw an empty cell with
            // no mark.
            DateBean dateBean = new DateBean(0, 0);
            dateList.add(dateBean);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The 1st keeps the time of day of the given moment, so every day's millis carry it too.
        // Later code compares only the formatted date.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int days = DateUtils.getCurrentMonthLastDay(time);
        for (int i = 0; i < days; i++) {
            // Day i+1 lies i whole days after day 1, e.g. the 3rd is 172,800,000 ms later; the
            // long ONE_DAY keeps the product from int overflow, which would start at i = 25.
            long currentTimeMillis = calendar.getTimeInMillis() + i * DateUtils.ONE_DAY;
            DateBean dateBean = new DateBean(i + 1, currentTimeMillis);
            dateList.add(dateBean);
        }
    }

    /**
     * index is the day number shown in the cell; time is that day's millis, or 0 for a padding
     * cell.
     */
    private class DateBean {
        private int index;//日期的顺序
        private long time;

        public DateBean(int index, long time) {
            this.index = index;
            this.time = time;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    class SignDateAdapter extends BaseQuickAdapter<DateBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_sign_date;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, DateBean item, int position) {
            TextView signDateTv = holder.getView(R.id.tv_adapter_sign_date);

            if (item.getTime() != 0) {
                holder.setText(R.id.tv_adapter_sign_date, String.valueOf(item.getIndex()))
                        .setTextColor(R.id.tv_adapter_sign_date, AppUtils.getIdColor(R.color.color333333));

                String signTime = DateUtils.convertToYYYYMMDD(item.getTime());
                // A recycled cell may carry another day's mark; a day without a record shows none.
                signDateTv.setBackground(null);
                if (signDateBeanList != null) {
                    // This is a linear scan for each cell. The first record whose date equals this
                    // day decides the mark, and the break ignores any later records for the same
                    // day.
                    for (SignDateBean.DataBean dataBean : signDateBeanList) {
                        if (signTime.equals(dataBean.getAttendance_date())) {
                            if ("\u7b7e\u5230".equals(dataBean.getType())) {//签到
                                signDateTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
                            } else if ("\u8fdf\u5230".equals(dataBean.getType())) {//迟到
                                signDateTv.setBackgroundResource(R.drawable.shape_oval_d12020);
                            } else if ("\u672a\u7b7e\u5230".equals(dataBean.getType()) ||
                                    "\u7f3a\u52e4".equals(dataBean.getType())) {//未签到||缺勤
                                signDateTv.setBackgroundResource(R.drawable.shape_oval_eda900);
                            }

                            // Any record that matches the date turns the number white, including
                            // one whose type matches none of the three branches.
                            signDateTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
                            break;
                        }
                    }
                }
            } else {
                // A padding cell clears both its text and its background, because the recycled
                // holder may have shown a day before.
                holder.setText(R.id.tv_adapter_sign_date, "");
                signDateTv.setBackground(null);
            }
        }
    }
}
