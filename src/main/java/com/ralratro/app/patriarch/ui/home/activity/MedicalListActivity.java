/*
 * Shows the articles of one medical category and opens an article's detail screen when a row is
 * tapped. open passes a title and a category id as intent extras. init reads them back, sets the
 * title and asks the presenter for that category. The presenter answers through getMedicalList,
 * which fills the inner adapter. The other IMedicalMeasurement callbacks do nothing on this
 * screen.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.base.BaseTitle1FA62BActivity;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.patriarch.ui.home.view.IMedicalMeasurement;

public class MedicalListActivity extends BaseTitle1FA62BActivity<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter> implements IMedicalMeasurement {

    /**
     * The extra keys "title" and "cateId" must match the ones init reads.
     */
    public static void open(Context context, String title, int cateId) {
        Intent intent = new Intent(context, MedicalListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cateId", cateId);
        context.startActivity(intent);
    }

    private MedicalListAdapter medicalListAdapter;

    @Override
    protected void init() {
        // If the extra is absent, getStringExtra returns null, and that null is passed on to
        // setMidTitle.
        String title = getIntent().getStringExtra("title");
        setMidTitle(title);

        BaseQuickRecyclerView bqrvList = findViewById(R.id.rv_medical_list);
        medicalListAdapter = new MedicalListAdapter();
        bqrvList.setAdapter(medicalListAdapter);
        medicalListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalListBean.DataBean>() {
            @Override
            public void onItemClick(View v, MedicalListBean.DataBean dataBean, int position) {
                // The row's id is handed to the article detail screen.
                MedicalArticleDetailsActivity.open(MedicalListActivity.this, dataBean.getId());
            }
        });

        // Without a cateId extra, the request is made with -1.
        presenter.getMedicalList(getIntent().getIntExtra("cateId", -1));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_list;
    }


    /**
     * Not used here; only getMedicalList carries data for this screen.
     */
    @Override
    public void getMedical(MedicalBean medicalBean) {

    }

    @Override
    public void getMedicalList(MedicalListBean medicalListBean) {
        // A null response is ignored, leaving the list as it was.
        if (medicalListBean != null) {
            medicalListAdapter.update(medicalListBean.getData());
        }
    }

    @Override
    public void getMedicalArticleDetails(MedicalArticleDetailsBean medicalArticleDetailsBean) {

    }

    @Override
    public void getMeasure(MeasureBean measureBean) {
    }

    /**
     * Binds each article row; as a non-static inner class it can pass the enclosing activity to
     * GlideUtils when loading the thumbnail.
     */
    private class MedicalListAdapter extends BaseQuickAdapter<MedicalListBean.DataBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_medical_list;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, MedicalListBean.DataBean itemData, int position) {
            CircleCornerImageView ccivThumb = holder.getView(R.id.iv_adapter_medical_list_thumb);
            GlideUtils.loadWithActivity(itemData.getThumb(), MedicalListActivity.this, ccivThumb);
            holder.setText(R.id.tv_adapter_medical_list_title, itemData.getTitle());
            // The age label is getArea() followed by the 岁 suffix; for example, a value of 3
            // renders as "3岁".
            holder.setText(R.id.tv_adapter_medical_list_age, String.format("%s岁", itemData.getArea()));
        }
    }

    @Override
    public IMedicalMeasurement createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

}
