/*
 * Sends a new name through MineModel.modifyPersonalName and tells the view once the request emits
 * a result.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IModifyNameView;

public class ModifyNamePresenter extends BasePresenter<MineModel, IModifyNameView> {

    /**
     * 修改名字
     */
    public void modifyName(String token, String name) {
        // token and name are forwarded unchanged. The ModifyPwdBean result is not read before
        // modifyNameSuccess.
        model.modifyPersonalName(token, name)
                .subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean bean) {
                        // If getView() returns null, the success callback is silently dropped.
                        if (getView() != null) {
                            getView().modifyNameSuccess();
                        }
                    }
                });
    }
}
