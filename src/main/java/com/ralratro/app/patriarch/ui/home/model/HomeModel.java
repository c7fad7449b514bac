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
       // Here observeOn comes before subscribeOn. The order has no effect: subscribeOn still
       // starts the request on io, and observeOn still delivers results on the main thread.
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
        return HttpRequest.getInstance()
                .create(IHome.class)
                .refreshHomeArticle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取班级课程表
     */
    public Observable<ClassScheduleCardBean> getClassScheduleCard(int schoolId, int schoolType ,int weekId) {
        // All three ids are plain ints, so they cannot be omitted. Callers must supply a real
        // value.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getClassScheduleCard(schoolId, schoolType, weekId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 每周菜谱
     */
    public Observable<EveryWeekRecipesBean> getEveryWeekRecipes(int year_id, int week_id) {
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getEveryWeekRecipes(year_id, week_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 食谱的成份详情
     * @param recipe_id 食谱ID
     * @param week_id 周ID
     */
    public Observable<BusinessElementsBean> getEveryWeekRecipesIngredientsDetails(int recipe_id, int week_id) {
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getEveryWeekRecipesIngredientsDetails(recipe_id, week_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取签到详情
     */
    public Observable<SignDateBean> getSignDateInfo(String dateStr, int schoolId, int classId) {
        // dateStr is sent unchanged, so its format has to match what the endpoint expects.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getSignDateInfo(dateStr, schoolId, classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取学生宝宝相册列表
     * @param stu_id 学生ID
     * @param page 页码
     */
    public Observable<BabyAlbumBean> getBabyAlbum(int stu_id ,int page) {
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getBabyAlbum(stu_id ,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取学生相册照片详情
     */
    public Observable<BabyAlbumDetailsBean> getBabyAlbumDetails(int album_id, int page, String date){
        // Calls getbabyAlbumDetails, with a lowercase b, on IHome. The wrapper's name differs from
        // the interface method's.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getbabyAlbumDetails(album_id, page, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取科普文章数据
     */
    public Observable<MedicalBean> getMedical() {
        // Used by MedicalFragment's lazy load. The result goes on the main thread to its
        // getMedical.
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
        // MeasureFragment calls this with Constants.SCHOOLTYPE and Constants.STUID.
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
        // One category per call, with no page argument, unlike the album and circle lists.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getMedicalList(classify_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取科普详情
     * @param id 文章id
     * @param member_id 用户id
     * @param type 1=托幼 2=学校
     */
    public Observable<MedicalArticleDetailsBean> getMedicalArticleDetails(int id, int member_id, int type) {
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getMedicalArticleDetails(id, member_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取班级圈
     * @param member_id 用户id
     * @param schoolType 1=托幼 2=学校
     * @param circleType 班级圈类型
     * @param page 页码
     */
    public Observable<ClassCircleBean> getClassCircle(int member_id, int schoolType, Integer circleType, int page) {
        // circleType is boxed, so null can be passed. member_id, schoolType and page cannot.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getClassCircle(member_id, schoolType, circleType, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 班级圈点赞
     * @param member_id 用户id
     * @param liked_id 点赞id
     * @param type 1=点赞 2=取消
     */
    public Observable<ClassCircleLikedBean> addLiked(int member_id, int liked_id, int type) {
        // The same call both likes and unlikes. Only the type value tells them apart.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .addLiked(member_id, liked_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 班级圈评论
     * @param member_id 用户id
     * @param liked_id 点赞id
     * @param type 本条评论所回复的评论id（如果是最顶级的评论则为0）
     * @param content 评论内容
     */
    public Observable<ModifyPwdBean> addComment(int member_id, int liked_id, int type, String content) {
        // The reply target goes in the third position, matching IHome.addComment. The response is
        // typed as ModifyPwdBean.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .addComment(member_id ,liked_id, type, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 文章收藏
     * @param articleId 文章ID
     * @param uid 用户ID
     * @param type 1= 收藏 2=取消收藏
     */
    public Observable<WebViewCollectionBean> collectArticle(int articleId, int uid, int type) {
        // Collect and uncollect share this call. The wrapper is named collectArticle, but it
        // forwards to articleCollect.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .articleCollect(articleId, uid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
