/*
 * Exposes the home screen's requests as Observables over IHome: home data, articles, schedule,
 * recipes, sign-in records, albums, medical articles, morning measurements, class circle and
 * article collection. Each method creates an IHome proxy from the shared HttpRequest instance,
 * forwards its arguments unchanged, and returns an Observable that subscribes on Schedulers.io()
 * and delivers on the Android main thread. No state is kept between calls, so callers need not
 * follow any order.
 */
package com.ralratro.app.patriarch.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.patriarch.bean.BabyAlbumBean;
import com.ralratro.app.patriarch.bean.BabyAlbumDetailsBean;
import com.ralratro.app.patriarch.bean.BusinessElementsBean;
import com.ralratro.app.patriarch.bean.ClassCircleBean;
import com.ralratro.app.patriarch.bean.ClassCircleLikedBean;
import com.ralratro.app.patriarch.bean.ClassScheduleCardBean;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesBean;
import com.ralratro.app.patriarch.bean.HomeArticleBean;
import com.ralratro.app.patriarch.bean.HomeBean;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.bean.SignDateBean;
import com.ralratro.app.patriarch.bean.WebViewCollectionBean;
import com.ralratro.app.patriarch.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @描述: 首页数据获取
 */

public class HomeModel implements IModel {

    /**
     * 获取首页信息
     */
    public Observable<HomeBean> getHomeInfo(){
       // Here observeOn comes before subscribeOn, unlike most methods. In RxJava the position of
       // subscribeOn does not change where the source is subscribed, so the request still starts
       // on io and results still arrive on the main thread.
       return HttpRequest.getInstance()
               .create(IHome.class)
               .getHomeData()
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeOn(Schedulers.io());
    }

    /**
     * 刷新文章
     */
    public Observable<HomeArticleBean> refreshHomeArticle(){
        // Has the same operator order as getHomeInfo, with the same threading effect.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .refreshHomeArticle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取班级课程表
     */
    public Observable<ClassScheduleCardBean> getClassScheduleCard(int schoolType, int week, int studentId) {
        // week sits between schoolType and studentId. All three are ints, so keep this order when
        // calling, because a misordered call still compiles.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getClassScheduleCard(schoolType, week, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 每周菜谱
     */
    public Observable<EveryWeekRecipesBean> getEveryWeekRecipes(int schoolType, int week) {
        // Unlike getClassScheduleCard, the weekly recipes take no student id, only schoolType and
        // week.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getEveryWeekRecipes(schoolType, week)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 食谱的成份详情
     * @param schoolType 1=托幼 2=学校
     * @param recipeId 食谱ID
     */
    public Observable<BusinessElementsBean> getEveryWeekRecipesIngredientsDetails(int schoolType, int recipeId) {
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getEveryWeekRecipesIngredientsDetails(schoolType, recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取签到详情
     */
    public Observable<SignDateBean> getSignDateInfo(String dateStr, int studentId, int schoolType) {
        // The parameter order is dateStr, studentId, schoolType, the reverse of the
        // schoolType-first order used elsewhere. Both trailing values are ints, so swapping them
        // compiles silently. observeOn is again placed before subscribeOn, with the same result as
        // in getHomeInfo.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getSignDateInfo(dateStr, studentId, schoolType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取学生宝宝相册列表
     * @param schoolType 1=托幼 2=学校
     * @param studentId 学生ID
     */
    public Observable<BabyAlbumBean> getBabyAlbum(int schoolType, int studentId) {
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getBabyAlbum(schoolType, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取学生相册照片详情
     */
    public Observable<BabyAlbumDetailsBean> getBabyAlbumDetails(int schoolType, int studentId, String date){
        // Forwards to IHome.getbabyAlbumDetails. date is a String passed unchanged, so it has to
        // arrive in whatever format that endpoint expects.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getbabyAlbumDetails(schoolType, studentId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取科普文章数据
     */
    public Observable<MedicalBean> getMedical() {
        // Takes no arguments, so every call requests the same full category set.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getMedical()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取晨检测量数据
     * @param schoolType 1=托幼 2=学校
     * @param stu_id 学生id
     */
    public Observable<MeasureBean> getMeasure(int schoolType, int stu_id) {
        // Both arguments are plain ints forwarded in the order schoolType, then stu_id.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getMeasure(schoolType, stu_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取科普文章列表数据
     * @param classify_id 分类id
     */
    public Observable<MedicalListBean> getMedicalList(int classify_id) {
        // Takes a single category id and forwards it unchanged.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getMedicalList(classify_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取科普详情
     * @param schoolType 1=托幼 2=学校
     * @param studentId 学生id
     * @param articleId 文章id
     */
    public Observable<MedicalArticleDetailsBean> getMedicalArticleDetails(int schoolType, int studentId, int articleId) {
        // The article id goes last, after schoolType and studentId. All three are ints, so a call
        // with the values in the wrong order still compiles.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getMedicalArticleDetails(schoolType, studentId, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取班级圈
     * @param schoolType 1=托幼 2=学校
     * @param studentId 学生id
     * @param topicId 班级圈id
     * @param page 页码
     */
    public Observable<ClassCircleBean> getClassCircle(int schoolType, int studentId, Integer topicId, int page) {
        // topicId is boxed, so null can be passed. schoolType, studentId and page cannot.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getClassCircle(schoolType, studentId, topicId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 班级圈点赞
     * @param schoolType 1=托幼 2=学校
     * @param studentId 学生id
     * @param topicId 班级圈id
     */
    public Observable<ClassCircleLikedBean> addLiked(int schoolType, int studentId, int topicId) {
        // The same call both likes and unlikes.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .addLiked(schoolType, studentId, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 班级圈评论
     * @param schoolType 1=托幼 2=学校
     * @param studentId 学生id
     * @param topicId 班级圈id
     * @param content 评论内容
     */
    public Observable<ModifyPwdBean> addComment(int schoolType, int studentId, int topicId, String content) {
        // The topic goes in the third position, matching IHome.addComment. The response is
        // typed as ModifyPwdBean.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .addComment(schoolType, studentId, topicId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 文章收藏
     * @param schoolType 1=托幼 2=学校
     * @param studentId 学生ID
     * @param articleId 文章ID
     */
    public Observable<WebViewCollectionBean> collectArticle(int schoolType, int studentId, int articleId) {
        // The method is named collectArticle but calls IHome.articleCollect. The arguments keep
        // the schoolType, studentId, articleId order.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .articleCollect(schoolType, studentId, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
