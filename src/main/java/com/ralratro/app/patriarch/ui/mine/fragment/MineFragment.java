/*
 * Shows the user's avatar, name and three order-count badges, and sends taps on the header, the
 * badges and the menu rows to their activities. onLazyLoad asks the presenter for the profile, and
 * the answer arrives in getPersonalInfo. That fetch runs when the page first becomes visible, and
 * again on each HomeSelectChildEvent or RefreshOrderEvent received while the view exists.
 * isLoadSuccess stops further visibility-driven fetches once any response has arrived, but the two
 * events always refetch. Events are delivered only between the register in initWidget and the
 * unregister in onDestroyView.
 */
package com.ralratro.app.patriarch.ui.mine.fragment;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.MenuView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.CollectionArticleBean;
import com.ralratro.app.patriarch.bean.PersonalInfoBean;
import com.ralratro.app.patriarch.bean.UploadBean;
import com.ralratro.app.patriarch.event.HomeSelectChildEvent;
import com.ralratro.app.patriarch.event.RefreshOrderEvent;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.mine.activity.CollectionArticleActivity;
import com.ralratro.app.patriarch.ui.mine.activity.FeedbackActivity;
import com.ralratro.app.patriarch.ui.mine.activity.GuidanceFileActivity;
import com.ralratro.app.patriarch.ui.mine.activity.MyExpertActivity;
import com.ralratro.app.patriarch.ui.mine.activity.OrderActivity;
import com.ralratro.app.patriarch.ui.mine.activity.PersonalInfoActivity;
import com.ralratro.app.patriarch.ui.mine.activity.SettingActivity;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.MinePresenter;
import com.ralratro.app.patriarch.ui.mine.view.IMineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MineModel, IMineView, MinePresenter> implements IMineView, View.OnClickListener {
    private CircleCornerImageView headerIv;
    private TextView nameTv;
    private MenuView toBePaidMv, alreadyOrderMv, servingMv;
    private PersonalInfoBean.DataBean personalInfo;
    /**
     * Set by the first profile response, even one without data; while it is true, becoming visible
     * again no longer triggers a fetch.
     */
    private boolean isLoadSuccess = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The presenter check skips the fetch when the hint comes before the presenter is set, and
        // a later visible hint retries it.
        if (isVisibleToUser && presenter != null && !isLoadSuccess) {
            onLazyLoad();
        }
    }

    @Override
    public void onLazyLoad() {
        // Uses the fixed school type and student id from Constants; the result comes back through
        // getPersonalInfo.
        presenter.getPersonalInfo(Constants.SCHOOLTYPE, Constants.STUID);
    }

    @Override
    public void initWidget() {
        // onDestroyView undoes this registration. EventBus refuses a second register of the same
        // subscriber, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        headerIv = findViewById(R.id.iv_mine_header_img);
        nameTv = findViewById(R.id.tv_mine_name);
        toBePaidMv = findViewById(R.id.mv_mine_to_be_paid);
        alreadyOrderMv = findViewById(R.id.mv_mine_already_order);
        servingMv = findViewById(R.id.mv_mine_serving);
        View header = findViewById(R.id.fl_mine_heaader_name);
        ViewUtils.setViewTopStatusBarsHeight(getActivity(), header);
        ViewUtils.setOnClickListener(header, this);
        ViewUtils.setOnClickListener(toBePaidMv, this);
        ViewUtils.setOnClickListener(alreadyOrderMv, this);
        ViewUtils.setOnClickListener(servingMv, this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_mine_check_all_order), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_mine_expert), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_mine_guidance_files), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_collect_articles), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_mine_callback), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_mine_setting), this);
    }

    /**
     * Both subscribers refetch on the main thread without checking isLoadSuccess, so each such
     * event refreshes the header and badges even after a successful load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initInfo(HomeSelectChildEvent event) {
        onLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(RefreshOrderEvent event) {
        onLazyLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public IMineView createView() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Each order shortcut opens OrderActivity with its own index: 0 for the check-all link,
        // and 1, 2 and 3 for the to-be-paid, already-order and serving badges. Ids not listed here
        // do nothing.
        switch (view.getId()) {
            case R.id.fl_mine_heaader_name:
                PersonalInfoActivity.open(getActivity());
                break;
            case R.id.mv_mine_to_be_paid:
                OrderActivity.open(getActivity(), 1);
                break;
            case R.id.mv_mine_already_order:
                OrderActivity.open(getActivity(), 2);
                break;
            case R.id.mv_mine_serving:
                OrderActivity.open(getActivity(), 3);
                break;
            case R.id.tv_mine_check_all_order:
                OrderActivity.open(getActivity(), 0);
                break;
            case R.id.tv_mine_expert:
                MyExpertActivity.open(getActivity());
                break;
            case R.id.tv_mine_guidance_files:
                GuidanceFileActivity.open(getActivity());
                break;
            case R.id.tv_collect_articles:
                CollectionArticleActivity.open(getActivity());
                break;
            case R.id.tv_mine_callback:
                FeedbackActivity.open(getActivity());
                break;
            case R.id.tv_mine_setting:
                SettingActivity.open(getActivity());
                break;
        }
    }

    @Override
    public void getPersonalInfo(PersonalInfoBean bean) {
        // The flag is set before the null check, so a response with empty data also counts as
        // loaded and blocks later visibility fetches.
        isLoadSuccess = true;
        personalInfo = bean.getData();
        if (personalInfo == null) return;
        GlideUtils.loadWithFragment(personalInfo.getAvator(), this, R.drawable.default_parent, headerIv);
        nameTv.setText(personalInfo.getUsername());
        // Each badge shows its count when the count is above zero and is cleared otherwise, so a
        // refetch also removes a stale badge. For example, nopaynum 3 shows 3, and a later 0
        // clears it.
        if (personalInfo.getNopaynum() > 0) toBePaidMv.showUnRead(personalInfo.getNopaynum());
        else toBePaidMv.clearUnRead();
        if (personalInfo.getNousenum() > 0) alreadyOrderMv.showUnRead(personalInfo.getNousenum());
        else alreadyOrderMv.clearUnRead();
        if (personalInfo.getUsingnum() > 0) servingMv.showUnRead(personalInfo.getUsingnum());
        else servingMv.clearUnRead();
    }

    /**
     * This and the remaining IMineView callbacks are not used by this screen and do nothing.
     */
    @Override
    public void modifyPersonalSexSuccess() {

    }

    @Override
    public void uploadImgSuccess(UploadBean bean) {

    }

    @Override
    public void uploadImgFail(UploadBean bean) {

    }

    @Override
    public void modifyHeaderImgSuccess() {

    }

    @Override
    public void getMyCollection(CollectionArticleBean bean) {

    }

    @Override
    public void cancelCollectSuccess() {

    }
}
