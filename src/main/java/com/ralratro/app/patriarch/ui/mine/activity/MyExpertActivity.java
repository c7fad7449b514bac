/*
 * Shows the user's experts in a list that the presenter fills once on start, with an empty-state
 * view for an empty list. Tapping an item opens either the doctor or the education-expert details
 * screen, chosen by the item's order type. The screen also subscribes on the default EventBus and
 * closes itself when a back-home event arrives. It registers in init and unregisters in onDestroy.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.MyExpertBean;
import com.ralratro.app.patriarch.event.BackHomePageEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.MyExpertAdapter;
import com.ralratro.app.patriarch.ui.home.activity.DoctorDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.EducationExpertDetailsActivity;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.MyExpertPresenter;
import com.ralratro.app.patriarch.ui.mine.view.IMyExpert;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyExpertActivity extends BaseActivity<MineModel, IMyExpert, MyExpertPresenter> implements IMyExpert {

    private MyExpertAdapter myExpertAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, MyExpertActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_expert;
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy so the bus does not keep delivering to, or
        // holding, a destroyed activity.
        EventBus.getDefault().register(this);
        setMidTitle("我的专家");

        BaseQuickRecyclerView baseQuickRecyclerView = findViewById(R.id.rv_my_expert);

        myExpertAdapter = new MyExpertAdapter();
        baseQuickRecyclerView.setAdapter(myExpertAdapter);
        baseQuickRecyclerView.setEmptyView(findViewById(R.id.ev_my_expert_empty));
        // order_type 1 opens doctor details and 2 opens education expert details, both with the
        // item's id; any other value matches no case, so the tap does nothing.
        myExpertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MyExpertBean.DataBean>() {
            @Override
            public void onItemClick(View view, MyExpertBean.DataBean dataBean, int position) {
                switch (dataBean.getOrder_type()) {
                    case 1:
                        DoctorDetailsActivity.open(MyExpertActivity.this, dataBean.getId());
                        break;
                    case 2:
                        EducationExpertDetailsActivity.open(MyExpertActivity.this, dataBean.getId());
                        break;
                }
            }
        });

        // The list is requested only here, once per screen start; nothing else in this screen
        // reloads it.
        presenter.getMyExpertList(Constants.SCHOOLTYPE, Constants.STUID);
    }

    /**
     * Delivered on the main thread; any BackHomePageEvent posted elsewhere in the app closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent backHomePageEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IMyExpert createView() {
        return this;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getMyExpert(MyExpertBean myExpertBean) {
        // Hands the response's data list to the adapter; the empty view set in init covers the
        // case of no items.
        myExpertAdapter.update(myExpertBean.getData());
    }
}
