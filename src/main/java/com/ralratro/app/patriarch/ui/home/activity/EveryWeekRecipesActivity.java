/*
 * Shows a week of recipes: a row of seven dates and, below it, the meals of the chosen day grouped
 * by meal time. init() builds the date row for the current week and at once requests today's
 * recipes; tapping a date shows the loading dialog and requests that day by its position. The
 * presenter answers in getEveryWeekRecipes(), which turns each non-empty meal list into a section
 * of dish copies, and onComplete() closes the loading dialog. ContentAdapter renders one section
 * per row, each with a nested dish list whose taps open a detail dialog.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.BusinessElementsBean;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesBean;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesDateBean;
import com.ralratro.app.patriarch.dialog.BusinessElementsDialog;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.EveryWeekRecipesDateAdapter;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.EveryWeekRecipesPresenter;
import com.ralratro.app.patriarch.ui.home.view.IEveryWeekRecipesView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EveryWeekRecipesActivity extends BaseActivity<HomeModel, IEveryWeekRecipesView, EveryWeekRecipesPresenter> implements IEveryWeekRecipesView {
    private EveryWeekRecipesDateAdapter dateAdapter;
    private ContentAdapter contentAdapter;
    /**
     * Dates shown in the row; a date's position in this list is the day index sent to the
     * presenter, 0 being Sunday.
     */
    private List<EveryWeekRecipesDateBean> dateBeanList = new ArrayList<>();
    /**
     * Meal sections built from the last response, in order from breakfast to the evening snack.
     */
    private List<EveryWeekRecipesContentBean> contentList = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, EveryWeekRecipesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_every_week_recipes;
    }

    @Override
    public IEveryWeekRecipesView createView() {
        return this;
    }

    @Override
    protected void init() {
        setMidTitle("每周食谱");
        initContent();
        BaseQuickRecyclerView dateRv = findViewById(R.id.rv_every_week_recipes_date);
        dateAdapter = new EveryWeekRecipesDateAdapter();
        dateRv.setAdapter(dateAdapter);
        // initDate() also sends the first request, before the click listener below is set.
        initDate(Calendar.getInstance());
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<EveryWeekRecipesDateBean>() {
            @Override
            public void onItemClick(View itemView, EveryWeekRecipesDateBean item, int position) {
                showLoadingDialog();
                initRecipes(position);
            }
        });
    }

    private void initContent() {
        BaseQuickRecyclerView contentRv = findViewById(R.id.rv_every_week_recipes_content);
        contentAdapter = new ContentAdapter();
        contentRv.setAdapter(contentAdapter);
        contentRv.setEmptyView(findViewById(R.id.etv_every_week_recipes_empty));
    }

    private void initDate(Calendar c) {
        dateBeanList.clear();
        long millis = c.getTimeInMillis();
        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so index is 0 for Sunday
        // through 6 for Saturday; the guard only clamps below 0.
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        initRecipes(index);
        // Steps back to Sunday in whole 86,400,000 ms days; on a Wednesday index is 3 and
        // startDate lands three days earlier at the same clock time. The largest product, 6 days
        // or 518,400,000 ms, fits in an int, so the int arithmetic does not overflow.
        long startDate = millis - index * 24 * 60 * 60 * 1000;
        // Seven entries, Sunday to Saturday, each one fixed day after the previous.
        for (int i = 0; i < 7; i++) {
            EveryWeekRecipesDateBean item = new EveryWeekRecipesDateBean();
            item.setTime(startDate);
            dateBeanList.add(item);
            startDate += 24 * 60 * 60 * 1000;
        }
        dateAdapter.update(dateBeanList);
    }

    private void initRecipes(int index) {
        // No request is sent while SCHOOLTYPE is -1, so the list keeps its current content and
        // the loading dialog is closed here.
        if (Constants.SCHOOLTYPE != -1)
            presenter.getEveryWeekRecipes(Constants.SCHOOLTYPE, index);
        else
            closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Closes the loading dialog that a date tap opened once the request finishes.
     */
    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    /**
     * Rebuilds the sections from one response. A null data object clears the list; otherwise each
     * meal list that is non-null and non-empty becomes a section, in a fixed order from breakfast
     * to the evening snack.
     */
    @Override
    public void getEveryWeekRecipes(EveryWeekRecipesBean bean) {
        contentList.clear();
        EveryWeekRecipesBean.DataBean data = bean.getData();
        if (data == null) {
            contentAdapter.clear();
            return;
        }
        if (data.getBreakfast() != null && data.getBreakfast().size() > 0) {
            convertItem("早餐", data.getBreakfast());
        }
        if (data.getBreakfast_j() != null && data.getBreakfast_j().size() > 0) {
            convertItem("早加餐", data.getBreakfast_j());
        }
        if (data.getLunch() != null && data.getLunch().size() > 0) {
            convertItem("午餐", data.getLunch());
        }
        if (data.getLunch_j() != null && data.getLunch_j().size() > 0) {
            convertItem("午加餐", data.getLunch_j());
        }
        if (data.getDinner() != null && data.getDinner().size() > 0) {
            convertItem("晚餐", data.getDinner());
        }
        if (data.getDinner_j() != null && data.getDinner_j().size() > 0) {
            convertItem("晚加餐", data.getDinner_j());
        }

        // Clearing first means a day with no meals does not keep the previous day's sections, and
        // the adapter is left empty.
        contentAdapter.clear();
        if (contentList.size() > 0) contentAdapter.update(contentList);
    }

    /**
     * Maps one meal list into a section labelled type and appends it to contentList. fromIterable
     * without a scheduler runs map and subscribe synchronously on the calling thread, so
     * contentItems is complete before it is stored; the returned Disposable is not kept, hence the
     * lint suppression. Callers pass only non-null, non-empty lists.
     */
    @SuppressLint("CheckResult")
    private void convertItem(String type, List<EveryWeekRecipesBean.DataBean.BreakfastBean> beans) {
        List<EveryWeekRecipesContentBean.EveryWeekRecipesContent> contentItems = new ArrayList<>();
        Observable.fromIterable(beans)
                .map(new Function<EveryWeekRecipesBean.DataBean.BreakfastBean, EveryWeekRecipesContentBean.EveryWeekRecipesContent>() {
                    @Override
                    public EveryWeekRecipesContentBean.EveryWeekRecipesContent apply(EveryWeekRecipesBean.DataBean.BreakfastBean breakfastBean) throws Exception {
                        EveryWeekRecipesContentBean.EveryWeekRecipesContent content = new EveryWeekRecipesContentBean.EveryWeekRecipesContent();
                        content.setBook_id(breakfastBean.getBook_id());
                        content.setDishes_name(breakfastBean.getDishes_name());
                        content.setImg_url(breakfastBean.getImg_url());
                        // A copy, so the content does not share its portion list with the response
                        // bean; a dish without portions keeps null.
                        content.setFoodPortion(breakfastBean.getFoodPortion() == null ? null : new ArrayList<>(breakfastBean.getFoodPortion()));
                        return content;
                    }
                })
                .subscribe(new Consumer<EveryWeekRecipesContentBean.EveryWeekRecipesContent>() {
                    @Override
                    public void accept(EveryWeekRecipesContentBean.EveryWeekRecipesContent content) throws Exception {
                        contentItems.add(content);
                    }
                });
        EveryWeekRecipesContentBean contentBean = new EveryWeekRecipesContentBean();
        contentBean.setType(type);
        contentBean.setContentList(contentItems);
        contentList.add(contentBean);
    }

    /**
     * One meal section: its label and the dishes under it.
     */
    private static class EveryWeekRecipesContentBean {
        private String type;
        private List<EveryWeekRecipesContent> contentList;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<EveryWeekRecipesContent> getContentList() {
            return contentList;
        }

        public void setContentList(List<EveryWeekRecipesContent> contentList) {
            this.contentList = contentList;
        }

        /**
         * A dish copied out of the response: id, name, image URL and portion texts.
         */
        private static class EveryWeekRecipesContent {
            private int book_id;
            private String dishes_name;
            private String img_url;
            private List<String> foodPortion;

            public int getBook_id() {
                return book_id;
            }

            public void setBook_id(int book_id) {
                this.book_id = book_id;
            }

            public String getDishes_name() {
                return dishes_name;
            }

            public void setDishes_name(String dishes_name) {
                this.dishes_name = dishes_name;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public List<String> getFoodPortion() {
                return foodPortion;
            }

            public void setFoodPortion(List<String> foodPortion) {
                this.foodPortion = foodPortion;
            }
        }
    }

    /**
     * Renders one meal section per row, with the section's dishes in a nested list; each bind
     * creates a fresh nested adapter.
     */
    private class ContentAdapter extends BaseQuickAdapter<EveryWeekRecipesContentBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_every_week_recipes_content;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, final EveryWeekRecipesContentBean item, int position) {
            holder.setText(R.id.tv_adapter_every_week_recipes_content_title, item.getType());
            BaseQuickRecyclerView dietarySupplementRv = holder.getView(R.id.rv_adapter_every_week_recipes_content_dietary_supplement);
            final DietarySupplementAdapter supplementAdapter = new DietarySupplementAdapter();
            dietarySupplementRv.setAdapter(supplementAdapter);
            supplementAdapter.update(item.getContentList());
            supplementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<EveryWeekRecipesContentBean.EveryWeekRecipesContent>() {
                @Override
                public void onItemClick(View itemView, EveryWeekRecipesContentBean.EveryWeekRecipesContent data, int pos) {
                    // Any dish tap opens the dialog with every dish of the section, in list order,
                    // not only the tapped one.
                    ArrayList<BusinessElementsBean> beans = new ArrayList<>();
                    for (EveryWeekRecipesContentBean.EveryWeekRecipesContent content : item.getContentList()) {
                        BusinessElementsBean elementsBean = new BusinessElementsBean();
                        elementsBean.setTitle(content.getDishes_name());
                        elementsBean.setImg(content.getImg_url());
                        // Each dialog entry gets its own copy of the dish's portions, if it has any.
                        elementsBean.setDesc(content.getFoodPortion() == null ? null : new ArrayList<>(content.getFoodPortion()));
                        beans.add(elementsBean);
                    }
                    BusinessElementsDialog dialog = new BusinessElementsDialog(EveryWeekRecipesActivity.this);
                    dialog.update(beans);
                    dialog.show();
                }
            });
        }

        /**
         * Binds one dish: thumbnail, name and first portion text.
         */
        class DietarySupplementAdapter extends BaseQuickAdapter<EveryWeekRecipesContentBean.EveryWeekRecipesContent> {

            @Override
            protected int layoutId(int viewType) {
                return R.layout.adapter_every_week_recipes_dietary_supplement;
            }

            @Override
            protected void convert(BaseQuickViewHolder holder, EveryWeekRecipesContentBean.EveryWeekRecipesContent item, int position) {
                // The thumbnail is hidden when the dish has no image URL; otherwise it is loaded
                // and made visible.
                if (!TextUtils.isEmpty(item.getImg_url())) {
                    holder.loadImg(R.id.iv_adapter_every_week_recipes_dietary_supplement_thumb, item.getImg_url(), R.drawable.measure_image_default)
                            .setVisible(R.id.iv_adapter_every_week_recipes_dietary_supplement_thumb, true);
                } else {
                    holder.setVisible(R.id.iv_adapter_every_week_recipes_dietary_supplement_thumb, false);
                }
                // Only the first portion text is shown; a dish with null or no portions gets an
                // empty description.
                holder.setText(R.id.tv_adapter_every_week_recipes_dietary_supplement_title, item.getDishes_name())
                        .setText(R.id.tv_adapter_every_week_recipes_dietary_supplement_desc,
                                item.getFoodPortion() != null && item.getFoodPortion().size() > 0 ? item.getFoodPortion().get(0) : "");
            }
        }
    }
}
