/*
 * Submits a password change through MineModel.modifyPwd and calls modifyPwdSuccess on the view
 * once a reply arrives and the view is present.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IModifyPwdView;

public class ModifyPwdPresenter extends BasePresenter<MineModel, IModifyPwdView> {
    /**
     * 修改密码
     */
    public void modifyPwd(String token, String oldPass, String newPass, String confirm) {
        // All four strings are sent unchecked. Any check that newPass matches confirm is left to
        // the caller or the server.
        model.modifyPwd(token, oldPass, newPass, confirm)
                .subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean bean) {
                        if (getView() != null) {
                            getView().modifyPwdSuccess();
                        }
                    }
                });
    }
}
