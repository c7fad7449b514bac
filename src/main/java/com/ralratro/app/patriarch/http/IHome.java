/*
 * Declares the Retrofit endpoints for the home, growth, expert, recipe, course, morning-check,
 * class-circle and album features, and each returns an RxJava Observable that the caller
 * subscribes to. Relative paths resolve against the client's base URL. Paths starting with a
 * slash, such as /api/index/refresh, resolve from the host root instead. @FormUrlEncoded methods
 * send @Field values as a form body, and the others put @Query values in the URL. submitMilepost
 * alone is multipart, so its caller must build each RequestBody. Most calls identify the child by
 * a school type and student id pair, named variously studentId, student_id or id.
 */
package com.ralratro.app.patriarch.http;

import com.ralratro.app.patriarch.bean.AliPayBean;
import com.ralratro.app.patriarch.bean.BabyAlbumBean;
import com.ralratro.app.patriarch.bean.BabyAlbumDetailsBean;
import com.ralratro.app.patriarch.bean.BaseBean;
import com.ralratro.app.patriarch.bean.BusinessElementsBean;
import com.ralratro.app.patriarch.bean.ClassCircleBean;
import com.ralratro.app.patriarch.bean.ClassCircleLikedBean;
import com.ralratro.app.patriarch.bean.ClassScheduleCardBean;
import com.ralratro.app.patriarch.bean.DevelopIndicatorsMonthBean;
import com.ralratro.app.patriarch.bean.DoctorDetailsBean;
import com.ralratro.app.patriarch.bean.EducationExpertAgeBean;
import com.ralratro.app.patriarch.bean.EducationExpertBean;
import com.ralratro.app.patriarch.bean.EducationExpertDetailsBean;
import com.ralratro.app.patriarch.bean.EveryWeekRecipesBean;
import com.ralratro.app.patriarch.bean.ExpertCommentBean;
import com.ralratro.app.patriarch.bean.HomeArticleBean;
import com.ralratro.app.patriarch.bean.HomeBean;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.bean.InteractionTypeBean;
import com.ralratro.app.patriarch.bean.MeasureBean;
import com.ralratro.app.patriarch.bean.MedicalArticleDetailsBean;
import com.ralratro.app.patriarch.bean.MedicalBean;
import com.ralratro.app.patriarch.bean.MedicalDepartmentBean;
import com.ralratro.app.patriarch.bean.MedicalExpertBean;
import com.ralratro.app.patriarch.bean.MedicalListBean;
import com.ralratro.app.patriarch.bean.MilestoneBean;
import com.ralratro.app.patriarch.bean.MilestoneHistoryBean;
import com.ralratro.app.patriarch.bean.ModifyPwdBean;
import com.ralratro.app.patriarch.bean.ScreenBean;
import com.ralratro.app.patriarch.bean.ScreenGuidelineBean;
import com.ralratro.app.patriarch.bean.SignDateBean;
import com.ralratro.app.patriarch.bean.SubmitMilestoneBean;
import com.ralratro.app.patriarch.bean.WebViewCollectionBean;
import com.ralratro.app.patriarch.bean.WxPayBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Boxed Integer parameters, as in getEducationExpert, getMedicalExpertList and getClassCircle's
 * topicId, may be passed null to leave that value out of the request, while int parameters are
 * always sent. order fills {url} from its first argument: "medical" posts to api/medical/order and
 * "education" to api/education/order. Its remaining values, including total_price and summaryId,
 * all travel as query text. Calls typed with BaseBean, such as order, getScreenDetails and
 * recordWatch, parse into the shared base bean rather than a dedicated response class.
 */
public interface IHome {

    /**
     * 描述：获取首页bannner、头布局等信息
     */
    @GET("api/index/index")
    Observable<HomeBean> getHomeData();

    /**
     * 描述：获取首页的文章信息
     */
    @GET("/api/index/refresh")
    Observable<HomeArticleBean> refreshHomeArticle();

    /**
     * 描述：获取签到日期信息
     */
    @FormUrlEncoded
    @POST("api/signed/index")
    Observable<SignDateBean> getSignDateInfo(@Field("nowtime") String currentDate, @Field("id") int childId, @Field("school_type") int schoolType);

    /**
     * 描述：文章收藏
     **/
    @POST("api/index/articleCollect")
    Observable<WebViewCollectionBean> articleCollect(@Query("schoolType") int schoolType, @Query("studentId") int childId, @Query("articleId") int articleId);


    //--------------------家长孩子成长------------------------

    /**
     * 描述：获取筛查
     **/
    @FormUrlEncoded
    @POST("api/screen/getCategory")
    Observable<ScreenBean> getScreen(@Field("type") int type, @Field("categoryId") int categoryId);

    /**
     * Posts categoryId as a form field to api/screen/getContent. Its response has the same
     * BaseBean<DetailBean> shape as getDevelopIndicatorsWithMonth, so one detail type parses both.
     */
    @FormUrlEncoded
    @POST("api/screen/getContent")
    Observable<BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean>> getScreenDetails(@Field("categoryId") int categoryId);

    /**
     * 描述：获取每月的开发指南
     **/
    @FormUrlEncoded
    @POST("api/answer/milepostTarget")
    Observable<DevelopIndicatorsMonthBean> getDevelopIndicatorsMonth(@Field("studentId") int studentId, @Field("schoolType") int schoolType);

    /**
     * 描述：获取的开发指南根据monthID
     **/
    @FormUrlEncoded
    @POST("api/answer/milepostMonthTarget")
    Observable<BaseBean<DevelopIndicatorsMonthBean.DataBean.DetailBean>> getDevelopIndicatorsWithMonth(@Field("monthId") int monthId);

    /**
     * 描述：获取视频指导列表
     */
    @FormUrlEncoded
    @POST("api/video/guidanceList")
    Observable<ScreenGuidelineBean> getScreenGuideline(@Field("schoolType") int schoolType, @Field("studentId") int studentId);

    /**
     * 描述：获取里程碑题目
     */
    @FormUrlEncoded
    @POST("api/answer/index")
    Observable<MilestoneBean> getMilestone(@Field("schoolType") int schoolType, @Field("studentId") int studentId);

    /**
     * 描述：获取数据回显跟历史
     */
    @FormUrlEncoded
    @POST("api/answer/history")
    Observable<MilestoneHistoryBean> getMilestoneHistory(@Field("studentId") int studentId, @Field("schoolType") int schoolType);

    /**
     * 提交数据到服务器
     */
    @Multipart
    @POST("api/answer/saveMilepost")
    Observable<SubmitMilestoneBean> submitMilepost(@Part("studentId") RequestBody studentId, @Part("schoolType")RequestBody schoolType, @Part("question")RequestBody question, @Part("studentAgeMonth")RequestBody studentAgeMonth);


    //--------------------高危专家------------------------
    /**
     * 描述：获取就医指南
     */
    @GET("api/measure/category")
    Observable<MedicalBean> getMedical();

    /**
     * 描述：获取就医指南的子item文章列表
     */
    @GET("api/measure/list")
    Observable<MedicalListBean> getMedicalList(@Query("cate_id") int cate_id);

    /**
     * 描述：获取就医指南的子item文章详情
     */
    @GET("api/measure/detail")
    Observable<MedicalArticleDetailsBean> getMedicalArticleDetails(@Query("school_type") int schoolType, @Query("student_id") int student_id, @Query("aid") int aid);

    /**
     * 专家就医指导列表
     */
    @POST("api/education/index")
    Observable<EducationExpertBean> getEducationExpert(@Query("age_id") Integer age_id, @Query("order") Integer order);

    /**
     * 专家就医指导范围
     */
    @POST("api/education/symptom")
    Observable<EducationExpertAgeBean> getEducationExpertAge();

    /**
     * 专家就医指导详情
     */
    @POST("/api/education/detail")
    Observable<EducationExpertDetailsBean> getEducationExpertDetails(@Query("school_type") int schoolType, @Query("student_id") int student_id, @Query("eid") int eid);

    /**
     * 医院专家列表
     */
    @POST("api/medical/index")
    Observable<MedicalExpertBean> getMedicalExpertList(@Query("departmentId") Integer departmentId, @Query("order") Integer order);

    /**
     * 医院专家科室
     */
    @POST("api/medical/department")
    Observable<MedicalDepartmentBean> getMedicalExpertDepartment();

    /**
     * 医院专家详情
     */
    @POST("api/medical/detail")
    Observable<DoctorDetailsBean> getDoctorDetails(@Query("school_type") int schoolType, @Query("student_id") int student_id, @Query("mid") int mid);

    /**
     * 专家评论列表
     */
    @FormUrlEncoded
    @POST("api/comment/index")
    Observable<ExpertCommentBean> getExpertComment(@Field("schoolType") int schoolType, @Field("orderType") int orderType, @Field("mid") int mid);

    /**
     * 医院、教育专家下单接口
     */
    @POST("api/{url}/order")
    Observable<BaseBean<BaseBean.DataBean>> order(@Path("url") String url, @Query("school_type") int schoolType, @Query("student_id") int student_id, @Query("appoint_id") int appointId, @Query("id") int orderId, @Query("total_price") double total_price, @Query("total_num") int total_num, @Query("question") String question, @Query("describe") String describe, @Query("summaryId") int modifyId);

    /**
     * 调用支付宝支付
     */
    @POST("api/pay/alipay_dopay")
    Observable<AliPayBean> getAliPayOrderInfo(@Query("access_token") String access_token, @Query("schoolType") int schoolType, @Query("money") double money, @Query("order_sn") String order_sn);

    /**
     * 调用微信支付
     */
    @FormUrlEncoded
    @POST("api/wxpay/weChat")
    Observable<WxPayBean> getWxPayInfo(@Field("order_sn") String orderNum, @Field("money") String money);

    //--------------------每日菜谱------------------------
    /**
     * 描述：每周食谱
     */
    @FormUrlEncoded
    @POST("api/cookbook/index")
    Observable<EveryWeekRecipesBean> getEveryWeekRecipes(@Field("school_type") int schoolType, @Field("week") int week);

    /**
     * 描述：获取营养素和食材信息
     */
    @GET("api/cookbook/detail")
    Observable<BusinessElementsBean> getEveryWeekRecipesIngredientsDetails(@Query("school_type") int schoolType, @Query("book_id") int book_id);

    //--------------------培训课程------------------------
    /**
     * 描述：获取培训课程类别列表
     */
    @FormUrlEncoded
    @POST("api/video/categoryList")
    Observable<InteractionTypeBean> getParentChildInteractionType(@Field("type") int type);

    /**
     * 描述：获取培训课程列表
     */
    @FormUrlEncoded
    @POST("api/video/videoList")
    Observable<InteractionBean> getInteraction(@Field("categoryId") int category_id);

    /**
     * 描述：记录视频观看数
     */
    @FormUrlEncoded
    @POST("api/video/videoWatch")
    Observable<BaseBean> recordWatch(@Field("categoryId") int category_id, @Field("videoId") int videoId);

    /**
     * 描述：课表卡片
     */
    @FormUrlEncoded
    @POST("api/course/index")
    Observable<ClassScheduleCardBean> getClassScheduleCard(@Field("school_type") int schoolType, @Field("week") int week, @Field("studentId") int studentId);



    //--------------------晨检------------------------
    /**
     * 描述：获取晨检表
     */
    @POST("api/measure/morningCheck")
    Observable<MeasureBean> getMeasure(@Query("schoolType") int schoolType, @Query("studentId") int studentId);

    //--------------------班级圈------------------------
    /**
     * 描述：获取班级圈
     */
    @FormUrlEncoded
    @POST("api/circle/index")
    Observable<ClassCircleBean> getClassCircle(@Field("school_type") int schoolType, @Field("studentId") int studentId, @Field("topicId") Integer topicId, @Field("page") int page);

    //--------------------baby相册------------------------
    /**
     * 描述：获取baby相册
     */
    @FormUrlEncoded
    @POST("/api/photos/index")
    Observable<BabyAlbumBean> getBabyAlbum(@Field("school_type") int schoolType, @Field("student_id") int student_id);

    /**
     * 描述：获取baby相册详情
     */
    @FormUrlEncoded
    @POST("/api/photos/detail")
    Observable<BabyAlbumDetailsBean> getbabyAlbumDetails(@Field("school_type") int schoolType, @Field("student_id") int student_id, @Field("photos_date") String photos_date);


    /**
     * 相关点赞接口
     */
    @POST("api/circle/liked")
    Observable<ClassCircleLikedBean> addLiked(@Query("school_type") int schoolType, @Query("student_id") int studentId, @Query("topic_id") int topicId);

    /**
     * 相关评论发帖接口
     */
    @POST("api/circle/comment")
    Observable<ModifyPwdBean> addComment(@Query("school_type") int schoolType, @Query("student_id") int studentId, @Query("topic_id") int topicId,@Query("content") String content);

}
