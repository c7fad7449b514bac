package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.MyExpertBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IMyExpert;

public class MyExpertPresenter extends BasePresenter<MineModel, IMyExpert> {


    /**
     * pageNum and pageSize pass straight through. The whole MyExpertBean goes to the view, which
     * handles paging.
     */
    public void getMyExpertList(int pageNum, int pageSize) {
        model.getMyExpert(pageNum, pageSize)
                .subscribe(new BaseTokenObserver<MyExpertBean>(getView()) {
                    @Override
                    public void next(MyExpertBean bean) {
                        if (getView() != null) {
                            getView().getMyExpert(bean);
                        }
                    }
                });
    }

}
