/*
 * Shows each symptom entry as plain text. The row has one TextView, which is fetched from the
 * holder and set directly rather than through the holder's setText chain.
 */
package com.ralratro.app.patriarch.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.SymptomBean;

public class SymptomAdapter  extends BaseQuickAdapter<SymptomBean.DataBean> {
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_symptom;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, SymptomBean.DataBean item, int position) {
        TextView textView = holder.getView(R.id.tv_adapter_symptom);
        textView.setText(item.getSymptom());//设置数据
    }
}
