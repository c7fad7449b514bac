/*
 * Shows a full-screen, dimmed dialog with a swipeable pager of cards, one card for each
 * BusinessElementsBean. Each card has an optional image, a title and a list of description
 * strings. initView creates recipesBeanList and the pager adapter, so it must run before update.
 * update copies the beans into recipesBeanList, which sets the page count, and builds or rebinds
 * the page views in viewList. BusinessElementsAdapter then hands those same views to the ViewPager
 * by position.
 */
package com.ralratro.app.patriarch.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.BusinessElementsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * B位元素Dialog
 */
public class BusinessElementsDialog extends BaseDialog {

    /**
     * Copy of the latest beans passed to update. getCount reads its size, so it sets how many
     * pages the pager shows.
     */
    private List<BusinessElementsBean> recipesBeanList;
    /**
     * Page views that are inflated once and reused. Page i is always bound to bean i of the latest
     * list.
     */
    private List<View> viewList = new ArrayList<>();
    private BusinessElementsAdapter elementsAdapter;

    public BusinessElementsDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Replaces the bean list, then either inflates one page per bean or rebinds the existing pages
     * in place. It ends by telling the pager to reload.
     */
    public void update(List<BusinessElementsBean> businessElementsBeans) {
        recipesBeanList.clear();
        recipesBeanList.addAll(businessElementsBeans);
        // Pages are inflated only while viewList is empty. A first call with an empty list
        // inflates nothing, so the next call inflates instead.
        if (viewList.size() == 0) {
            for (BusinessElementsBean bean : businessElementsBeans) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_dialog_business_elements, null);
                BaseQuickRecyclerView rv = view.findViewById(R.id.rv_adapter_dialog_business_elements_ingredients_desc);
                // Each page gets its own description adapter, which the rebind branch later reads
                // back from the RecyclerView.
                IngredientsDescAdapter descAdapter = new IngredientsDescAdapter();
                rv.setAdapter(descAdapter);
                descAdapter.update(bean.getDesc());

                initViewPagerItem(view, bean);

                viewList.add(view);
            }
        } else {
            // Rebinding walks the existing pages, not the new list. Bean i fills page i, and the
            // page count fixed at inflation stays the same.
            for (int i = 0; i < viewList.size(); i++) {
                BusinessElementsBean bean = businessElementsBeans.get(i);
                View view = viewList.get(i);

                initViewPagerItem(view, bean);

                // The cast works because the inflation branch gave every page's RecyclerView an
                // IngredientsDescAdapter.
                BaseQuickRecyclerView rv = view.findViewById(R.id.rv_adapter_dialog_business_elements_ingredients_desc);
                ((IngredientsDescAdapter) rv.getAdapter()).update(bean.getDesc());
            }
        }
        // Without this call the pager would keep its old page count and would not pick up the new
        // list size.
        elementsAdapter.notifyDataSetChanged();
    }

    /**
     * Picks one of two title styles. With a non-empty image URL, it loads the image and gives the
     * title plain white text on a translucent dark background with dp7 top padding. Without one,
     * it hides the image and gives the title bold dark text on white with dp30 top padding.
     */
    private void initViewPagerItem(View view, BusinessElementsBean bean) {
        ImageView iv = view.findViewById(R.id.iv_adapter_dialog_business_elements_thumb);
        TextView tv = view.findViewById(R.id.tv_adapter_dialog_business_elements_title);
        if (!TextUtils.isEmpty(bean.getImg())) {
            GlideUtils.load(bean.getImg(), iv);

            tv.getPaint().setFakeBoldText(false);
            tv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            tv.setBackgroundColor(AppUtils.getIdColor(R.color.color80000000));
            tv.setPadding(0, AppUtils.getIdDimenOfPx(R.dimen.dp7), 0, AppUtils.getIdDimenOfPx(R.dimen.dp10));

            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);

            tv.getPaint().setFakeBoldText(true);
            tv.setTextColor(AppUtils.getIdColor(R.color.color333333));
            tv.setBackgroundColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            tv.setPadding(0, AppUtils.getIdDimenOfPx(R.dimen.dp30), 0, AppUtils.getIdDimenOfPx(R.dimen.dp10));
        }
        tv.setText(bean.getTitle());
    }

    /**
     * Keeps up to three pages on each side of the current one attached. The negative page margin
     * of -75 pixels pulls neighbouring pages into overlap with the current one.
     */
    @Override
    protected void initView(View view) {
        recipesBeanList = new ArrayList<>();

        ViewPager viewPager = view.findViewById(R.id.vp_business_elements);
        elementsAdapter = new BusinessElementsAdapter();
        viewPager.setAdapter(elementsAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(-75);
    }

    @Override
    protected int getDialogAnimationRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_business_elements;
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected boolean isHeightMatchParent() {
        return true;
    }

    /**
     * 营养元素适配器
     */
    private static class IngredientsDescAdapter extends BaseQuickAdapter<String> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_dialog_business_elements_ingredients_desc;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_adapter_dialog_business_elements_ingredients_desc, item);
        }
    }

    /**
     * Serves the prebuilt views from viewList instead of creating pages. Each view is its own page
     * key, which is why isViewFromObject compares by identity.
     */
    class BusinessElementsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return recipesBeanList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view. It stays in viewList so a later instantiateItem or update
            // can reuse it.
            container.removeView(viewList.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

    }

}
