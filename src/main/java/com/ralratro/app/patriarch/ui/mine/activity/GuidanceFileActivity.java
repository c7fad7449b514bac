/*
 * Shows the guidance file list: init connects a BaseQuickRecyclerView to a GuidanceFileAdapter and
 * then asks the presenter for the list. The result comes back through the IGuidanceFile callback
 * getGuidanceFile, which hands the data to the adapter. Tapping an item opens
 * GuidanceFileDetailsActivity with that item's id. The activity implements the whole IGuidanceFile
 * interface it shares with the details screen, so the detail and relay callbacks have no work
 * here.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.GuidanceFileBean;
import com.ralratro.app.patriarch.bean.GuidanceFileDetailsBean;
import com.ralratro.app.patriarch.ui.adapter.GuidanceFileAdapter;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.GuidanceFilePresenter;
import com.ralratro.app.patriarch.ui.mine.view.IGuidanceFile;

/**
 * Title: Patriarch-Android
 * <p>
 * Description: GuidanceFileActivity 指导档案
 * <p>
 */
public class GuidanceFileActivity extends BaseActivity<MineModel, IGuidanceFile, GuidanceFilePresenter> implements IGuidanceFile {
    /**
     * Created in init and read by getGuidanceFile, so init must run before the presenter delivers
     * a result.
     */
    private GuidanceFileAdapter guidanceFileAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guidance_file;
    }

    @Override
    protected void init() {
        setMidTitle("指导档案");
        BaseQuickRecyclerView guidanceFilesRv = findViewById(R.id.rv_guidance_files);
        guidanceFileAdapter = new GuidanceFileAdapter();
        guidanceFilesRv.setAdapter(guidanceFileAdapter);
        guidanceFilesRv.setEmptyView(findViewById(R.id.etv_guidance_file_empty));
        guidanceFileAdapter.setOnGuidanceFileItemClickListener(new GuidanceFileAdapter.OnGuidanceFileItemClickListener() {
            @Override
            public void itemClick(GuidanceFileBean.DataBean.ListBean bean) {
                GuidanceFileDetailsActivity.open(mContext, bean.getId());
            }
        });
        // Requested last, after the adapter and click listener exist, because the result callback
        // writes straight into the adapter.
        presenter.getGuidanceFile();
    }

    @Override
    public IGuidanceFile createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void getGuidanceFile(GuidanceFileBean guidanceFileBean) {
        // Only the data part of the response reaches the adapter.
        guidanceFileAdapter.update(guidanceFileBean.getData());
    }

    @Override
    public void getGuidanceFileDetails(GuidanceFileDetailsBean guidanceFileDetailsBean) {

    }

    @Override
    public void relaySuccess() {

    }

    /**
     * The list screen needs no intent extras because it loads everything itself in init.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, GuidanceFileActivity.class));
    }
}
