/*
 * Fetches a baby's photo album, and the album entries for one date, through HomeModel and hands
 * each result to IBabyAlbumView. Each request subscribes a BaseTokenObserver built from the
 * current view.
 */
package com.ralratro.app.patriarch.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.patriarch.bean.BabyAlbumBean;
import com.ralratro.app.patriarch.bean.BabyAlbumDetailsBean;
import com.ralratro.app.patriarch.http.BaseTokenObserver;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.view.IBabyAlbumView;

public class BabyAlbumPresenter extends BasePresenter<HomeModel, IBabyAlbumView> {


    public void getBabyAlbum(int schoolType, int studentId) {
        model.getBabyAlbum(schoolType, studentId).subscribe(new BaseTokenObserver<BabyAlbumBean>(getView()) {
            @Override
            public void next(BabyAlbumBean babyAlbumBean) {
                // The view is read again when the result arrives because the screen may have
                // detached by then; a detached view means the result is dropped.
                if (getView() != null)
                    getView().getBabyAlbum(babyAlbumBean);
            }
        });
    }

    /**
     * date is passed through as given; null or empty is not checked here.
     */
    public void getbabyAlbumDetails(int schoolType, int studentId,String date) {
        model.getBabyAlbumDetails(schoolType,studentId,date).subscribe(new BaseTokenObserver<BabyAlbumDetailsBean>(getView()) {
            @Override
            public void next(BabyAlbumDetailsBean babyAlbumDetailsBean) {
                if (getView() != null)
                    getView().getBabyAlbumDetails(babyAlbumDetailsBean);
            }
        });
    }
}
