/*
 * Shows a week of dates as weekday labels and keeps one highlighted day. The caller pages between
 * weeks by calling setSwapCount before each update. Update uses that running offset either to
 * restore the highlight saved for the starting page or to start other pages unselected, and on
 * first load it highlights today. Taps move the highlight, redraw the old and new rows, and then
 * reach the item click listener.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesDateBean;

import java.util.Collection;
import java.util.Date;

/**
 * 日期适配器
 */

public class EveryWeekRecipesDateAdapter extends BaseQuickAdapter<EveryWeekRecipesDateBean> {
    /**
     * lastIndex is the row highlighted before the latest change, index the row highlighted now; -1
     * means none.
     */
    private int lastIndex = -1;
    private int index = -1;
    //保存的选中状态：第一个是 lastIndex，第二个是当前选中下标 index
    private int[] savedIndexes = {-1, -1};
    //切换计数，0 表示回到保存选中状态的那一页
    private int swapCount = 0;
    //当前页是否是保存选中状态的那一页
    private boolean savedPageShown = true;

    /**
     * Must run before update for the new page: forward adds 1, back subtracts 1, and a net 0 means
     * the saved page is shown again.
     */
    public void setSwapCount(boolean isForward) {
        if (isForward) {
            swapCount++;
        } else {
            swapCount--;
        }
    }

    /**
     * Trace: on first load swapCount is 0 and savedIndexes is {-1,-1}, so the loop finds today,
     * say at 3, and sets both indexes to 3. Paging forward makes swapCount 1, so {3,3} is saved
     * and the new page starts at -1. Paging back to 0 restores 3.
     */
    @Override
    public void update(Collection<? extends EveryWeekRecipesDateBean> data) {

        //上次没改变
        if (swapCount == 0) {
            lastIndex = savedIndexes[0];
            index = savedIndexes[1];
        } else {
            // Leaving the saved page, save its highlight only if one exists, then clear it so the
            // new page starts unselected. A highlight on another page is not saved.
            if (index >= 0 && savedPageShown) {
                savedIndexes[0] = lastIndex;
                savedIndexes[1] = index;
            }
            lastIndex = -1;
            index = -1;
        }
        savedPageShown = swapCount == 0;


        int i = 0;
        Date date = new Date();
        for (EveryWeekRecipesDateBean bean : data) {

            date.setTime(bean.getTime());
            // Today is searched for only while nothing is saved, so a saved or tapped highlight is
            // not replaced by today's row.
            if (DateUtils.isToday(date) && savedIndexes[1] < 0) {
                //找到当前的时间
                lastIndex = i;
                index = i;
                break;

            }
            i++;
        }
        super.update(data);

    }

    @Override
    protected void convert(BaseQuickViewHolder holder, final EveryWeekRecipesDateBean bean, final int pos) {
        Date date = new Date();
        date.setTime(bean.getTime());
        holder.setText(R.id.tv_adapter_every_week_recipes_week, DateUtils.getWeekOfDate(date).replace("星期", "周"));
        TextView tv = holder.getView(R.id.tv_adapter_every_week_recipes_week);
        // Both branches set background and text color because recycled views keep the previous
        // row's styling.
        if (index != -1 && index == pos) {
            tv.setBackgroundResource(R.drawable.shape_dp4_d12020);
            holder.setTextColor(R.id.tv_adapter_every_week_recipes_week, AppUtils.getIdColor(R.color.colorFFFFFF));
        } else {
            tv.setBackground(null);
            holder.setTextColor(R.id.tv_adapter_every_week_recipes_week, AppUtils.getIdColor(R.color.color333333));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps on the highlighted row do nothing. The old lastIndex row is redrawn
                // before lastIndex is overwritten, which clears its highlight.
                if (index == pos) {
                    return;
                }
                index = pos;
                notifyItemChanged(pos);
                if (lastIndex != -1) {
                    notifyItemChanged(lastIndex);
                }
                lastIndex = pos;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getItem(pos), pos);
                }
            }
        });
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_every_week_recipes_date;
    }
}
