/*
 * Loads the expert list for one school type and student through MineModel.getMyExpert and passes
 * the result to the view when it is present.
 */
package com.ralratro.app.patriarch.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.MyExpertBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.mine.model.MineModel;
import com.ralratro.app.patriarch.ui.mine.view.IMyExpert;

public class MyExpertPresenter extends BasePresenter<MineModel, IMyExpert> {


    /**
     * schoolType and studentId pass straight through. The whole MyExpertBean goes to the view.
     */
    public void getMyExpertList(int schoolType, int studentId) {
        model.getMyExpert(schoolType, studentId)
                .subscribe(new BaseTokenObserver<MyExpertBean>(getView()) {
                    @Override
                    public void next(MyExpertBean bean) {
                        // If getView() returns null, the loaded bean is dropped without notice.
                        if (getView() != null) {
                            getView().getMyExpert(bean);
                        }
                    }
                });
    }

}
