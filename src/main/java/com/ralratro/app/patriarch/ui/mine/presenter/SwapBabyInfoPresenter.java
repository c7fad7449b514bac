/*
 * Loads the parent–child relationship data through the mine model and passes the response bean
 * straight to the swap-baby view.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.ParentChildBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.ISwapBabyInfo;

public class SwapBabyInfoPresenter extends BasePresenter<MineModel, ISwapBabyInfo> {
    /**
     * 家长与宝贝的关系
     */
    public void getStudent(){
        model.getStudent().subscribe(new BaseTokenObserver<ParentChildBean>(getView()) {
            @Override
            public void next(ParentChildBean bean) {
                // The check skips the callback when the view has already been detached before the
                // reply.
                if (getView() != null){
                    getView().getStudent(bean);
                }
            }
        });
    }
}
