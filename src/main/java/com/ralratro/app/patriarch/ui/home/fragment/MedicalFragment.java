/*
 * Lists science-article categories. initWidget attaches a MedicalAdapter to the rv_medical
 * recycler view, onLazyLoad asks the presenter for the categories, and getMedical hands the
 * returned list to the adapter. Tapping a row opens MedicalListActivity for that category. Because
 * getMedical writes to medicalAdapter, initWidget has to run before any result is delivered.
 */
package com.ralratro.app.patriarch.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.ui.home.activity.MedicalListActivity;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.patriarch.ui.home.view.IMedicalMeasurement;

/**
 * @描述: 科普文章
 */
public class MedicalFragment extends BaseFragment<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter>
        implements IMedicalMeasurement {

    /**
     * Created in initWidget and used by both the click listener and getMedical.
     */
    private MedicalAdapter medicalAdapter;

    public static MedicalFragment newInstance() {
        return new MedicalFragment();
    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView medicalRecyclerView = findViewById(R.id.rv_medical);
        medicalAdapter = new MedicalAdapter();
        medicalRecyclerView.setAdapter(medicalAdapter);
        medicalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalBean.DataBean>() {
            @Override
            public void onItemClick(View view, MedicalBean.DataBean itemData, int position) {
                // Passes the tapped row's cname and id to MedicalListActivity.open, in that order.
                MedicalListActivity.open(getActivity(), itemData.getCname(), itemData.getId());
            }
        });
    }

    @Override
    public void onLazyLoad() {
        presenter.getMedical();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medical;
    }

    @Override
    public IMedicalMeasurement createView() {
        return this;
    }

    @Override
    public void getMedical(MedicalBean medicalBean) {
        // A null response is skipped, and the list keeps its previous items. A non-null response
        // passes getData() to update unchanged, even when that data is null.
        if(medicalBean != null){
            medicalAdapter.update(medicalBean.getData());
        }
    }

    @Override
    public void getMeasure(MeasureBean measureBean) {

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

    /**
     * This is an inner, non-static class, so convert can hand the enclosing fragment,
     * MedicalFragment.this, to GlideUtils.
     */
    private class MedicalAdapter extends BaseQuickAdapter<MedicalBean.DataBean>{

        @Override
        protected void convert(BaseQuickViewHolder holder, MedicalBean.DataBean itemData, int position) {
            holder.setText(R.id.tv_adapter_medical, itemData.getCname());
            ImageView imageView = holder.getView(R.id.iv_adapter_medical);
            // Image loading is bound to the fragment rather than to the activity, unlike the loads
            // in MeasureFragment.
            GlideUtils.loadWithFragment(itemData.getThumb(), MedicalFragment.this, imageView);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_medical;
        }
    }
}
