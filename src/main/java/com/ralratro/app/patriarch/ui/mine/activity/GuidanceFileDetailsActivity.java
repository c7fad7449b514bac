/*
 * Shows one guidance opinion and lets the parent relay it to a teacher. open stores the opinion id
 * in the intent under "opinionId", and init reads it back and asks the presenter for the details.
 * getGuidanceFileDetails fills the text views and keeps the returned data in dataBean. The send
 * button's click passes dataBean's order id together with the same opinion id, so it relies on the
 * details having arrived first. relaySuccess and onError both close the loading dialog that the
 * click opened.
 */
package com.ralratro.app.patriarch.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.GuidanceFileBean;
import com.ralratro.app.patriarch.bean.GuidanceFileDetailsBean;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.presenter.GuidanceFilePresenter;
import com.ralratro.app.patriarch.ui.mine.view.IGuidanceFile;

/**
 * Title: Patriarch-Android
 * <p>
 * Description: GuidanceFileDetailsActivity 指导档案详情
 * <p>
 */
public class GuidanceFileDetailsActivity extends BaseActivity<MineModel, IGuidanceFile, GuidanceFilePresenter> implements IGuidanceFile {

    /**
     * Its text, background and enabled state carry the sent or not-sent status:
     * getGuidanceFileDetails sets them from isCaseFile on load, and relaySuccess switches them to
     * sent.
     */
    private TextView sendTv;
    /**
     * Holds the last loaded details and stays null until getGuidanceFileDetails runs.
     */
    private GuidanceFileDetailsBean.DataBean dataBean;

    public static void open(Context context, int opinionId) {
        Intent intent = new Intent(context, GuidanceFileDetailsActivity.class);
        intent.putExtra("opinionId", opinionId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guidance_file_details;
    }

    @Override
    protected void init() {
        setMidTitle("指导意见");
        sendTv = findViewById(R.id.tv_guidance_file_details_send);
        // A missing extra yields -1, which is passed to the presenter unchanged.
        presenter.getGuidanceFileDetails(getIntent().getIntExtra("opinionId", -1));
        ViewUtils.setOnClickListener(sendTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                presenter.relayToTeacher(dataBean.getOrderId(), getIntent().getIntExtra("opinionId", -1));
            }
        });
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
        closeLoadingDialog();
    }

    @Override
    public void getGuidanceFile(GuidanceFileBean guidanceFileBean) {

    }

    @Override
    public void getGuidanceFileDetails(GuidanceFileDetailsBean guidanceFileDetailsBean) {
        dataBean = guidanceFileDetailsBean.getData();
        setText(R.id.tv_guidance_file_details_input_date, dataBean.getDate());
        setText(R.id.tv_guidance_file_details_child_name, dataBean.getStudentName());
        // Only 1 maps to 男; any other value, such as 0 or 2, shows 女.
        setText(R.id.tv_guidance_file_details_sex, dataBean.getSex() == 1 ? "男" : "女");
        setText(R.id.tv_guidance_file_details_birthday, dataBean.getBirthday());
        setText(R.id.tv_guidance_file_details_age, dataBean.getAge());
        if (!TextUtils.isEmpty(dataBean.getDepartmentName())) {
            setText(R.id.tv_guidance_file_details_department, dataBean.getDepartmentName());
        } else {
            // With no department name, the code walks up two parents from the department text view
            // and hides that layout's first two children, which removes the department row. It
            // then relabels the doctor row's first child with the expert_name string. This depends
            // on the layout's exact nesting.
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tv_guidance_file_details_department).getParent().getParent();
            ViewUtils.setVisible(linearLayout.getChildAt(0), false);
            ViewUtils.setVisible(linearLayout.getChildAt(1), false);
            ((TextView)((LinearLayout) findViewById(R.id.tv_guidance_file_details_doctor_name).getParent()).getChildAt(0)).setText(R.string.expert_name);
        }
        setText(R.id.tv_guidance_file_details_doctor_name, dataBean.getMedicalName());
        setText(R.id.tv_guidance_file_details_main_question, dataBean.getMain_question());
        setText(R.id.tv_guidance_file_details_online_diagnosis, dataBean.getDiagnosis());
        setText(R.id.tv_guidance_file_details_handling_opinions, dataBean.getDispose_opinion());


        // A value of 1 means the opinion was already sent: the button shows the sent text and is
        // disabled so it cannot be relayed again. Any other value leaves it enabled.
        if (dataBean.getIsCaseFile() == 1) {
            sendTv.setText("已发送老师");
            sendTv.setBackgroundResource(R.drawable.guidance_details_already_send);
            sendTv.setEnabled(false);
        } else {
            sendTv.setText("发送给老师");
            sendTv.setBackgroundResource(R.drawable.guidance_details_send_bg);
            sendTv.setEnabled(true);
        }
        // The button is made visible here, once its status has been set.
        ViewUtils.setVisible(sendTv, true);
    }

    @Override
    public void relaySuccess() {
        // Applies the same state as isCaseFile == 1, so the screen matches what a reload would
        // show.
        closeLoadingDialog();
        sendTv.setText("已发送老师");
        sendTv.setBackgroundResource(R.drawable.guidance_details_already_send);
        sendTv.setEnabled(false);
    }


    /**
     * Looks the view up on every call, so the view behind viewId must be a TextView.
     */
    private void setText(int viewId, String text) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
    }
}
