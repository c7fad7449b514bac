/*
 * Loads the guidance file list and one entry, and forwards an opinion to a teacher, all through
 * MineModel. Each request is subscribed with a BaseTokenObserver bound to the current view. Each
 * result reaches the view only when getView() is not null.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.GuidanceFileBean;
import com.ralratro.app.patriarch.bean.GuidanceFileDetailsBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IGuidanceFile;

/**
 * Every request uses Constants.STUID as the student id, so the view supplies only order and
 * opinion ids.
 */
public class GuidanceFilePresenter extends BasePresenter<MineModel, IGuidanceFile> {

    /**
     * 获取指导档案列表
     */
    public void getGuidanceFile() {
        // The whole GuidanceFileBean is passed to the view unchanged.
        model.getGuidanceFile(Constants.STUID)
                .subscribe(new BaseTokenObserver<GuidanceFileBean>(getView()) {
                    @Override
                    public void next(GuidanceFileBean guidanceFileBean) {
                        if (getView() != null) {
                            getView().getGuidanceFile(guidanceFileBean);
                        }
                    }
                });
    }

    /**
     * 获取指导档案详情
     */
    public void getGuidanceFileDetails(int id) {
        // id selects one record from the files of the student in Constants.STUID.
        model.getGuidanceFileDetails(Constants.STUID, id)
                .subscribe(new BaseTokenObserver<GuidanceFileDetailsBean>(getView()) {
                    @Override
                    public void next(GuidanceFileDetailsBean guidanceFileBean) {
                        if (getView() != null) {
                            getView().getGuidanceFileDetails(guidanceFileBean);
                        }
                    }
                });
    }

    /**
     * 转发
     */
    public void relayToTeacher(int orderId, int opinionId) {
        // Constants.SCHOOLTYPE fills the last argument, matching the model's parameter order
        // studentId, orderId, opinionId, schoolType.
        model.relayToTeacher(Constants.STUID, orderId, opinionId, Constants.SCHOOLTYPE)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        if (getView() != null) {
                            getView().relaySuccess();
                        }
                        // This line sits outside the null check, so the server message is toasted
                        // even when no view is attached.
                        ToastUtils.show(baseBean.getMsg());
                    }
                });
    }

}
