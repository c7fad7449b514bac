/*
 * Shows a paged feed of class-circle posts where the user can like a post and add comments. init
 * wires pull-to-refresh and load-more to presenter.getClassCircle(page), and the presenter answers
 * through the view callbacks getClassCircle, onError and onComplete. The fields page, action and
 * loadingMore tie each answer back to the request that caused it. A tap on a row's dialog stores
 * likedIndex, or commentIndex and topicId, before calling the presenter. addLiked and addComment
 * later read those fields to patch that row in place without reloading. ClassCircleAdapter builds
 * each row, and it creates a fresh ImgAdapter and CommentAdapter for a row's images and comments
 * on every bind.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StringUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.SquareImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ClassCircleBean;
import com.ralratro.app.patriarch.bean.ClassCircleCommentBean;
import com.ralratro.app.patriarch.bean.ClassCircleLikedBean;
import com.ralratro.app.patriarch.dialog.FabulousEvaluationDialog;
import com.ralratro.app.patriarch.dialog.ViewBigImgDialog;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.model.HomeModel;
import com.ralratro.app.patriarch.ui.home.presenter.ClassCirclePresenter;
import com.ralratro.app.patriarch.ui.home.view.IClassCircleView;
import com.ralratro.app.patriarch.widget.ListenerNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ClassCircleViewActivity
 * @Description 班级圈列表界面
 */
public class ClassCircleViewActivity extends BaseActivity<HomeModel, IClassCircleView, ClassCirclePresenter>
        implements IClassCircleView {

    /*下拉刷新*/
    private SmartRefreshLayout refreshSrl;
    /**
     * Holds the feed items in display order, so the row positions stored in likedIndex and
     * commentIndex index straight into it.
     */
    private ClassCircleAdapter circleAdapter;
    /*点赞的条目index*/
    private int likedIndex = -1;
    /*数据页码*/
    private int page = 1;
    /*0 刷新 1 加载更多*/
    private int action = 0;
    /*加载更多的请求未返回*/
    private boolean loadingMore;
    /*评论index，用于更新数据*/
    private int commentIndex = -1;
    /*评论内容*/
    private String comment;
    /*评论输入框*/
    private EditText commentEt;
    /*评论发送按钮*/
    private TextView sendTv;
    /*评论输入布局*/
    private LinearLayout commentLl;
    /*topic id*/
    private int topicId;

    public static void open(Context context) {
        // A plain intent with no extras, because the screen loads its own first page in init.
        context.startActivity(new Intent(context, ClassCircleViewActivity.class));
    }

    /**
     * 布局填充
     *
     * @return layout layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_circle;
    }

    @Override
    public IClassCircleView createView() {
        // Returning this makes the presenter's view callbacks land on this activity.
        return this;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the keyboard listener added in init before the activity is torn down, so
        // keyboard changes no longer reach a listener that pads this activity's views.
        KeyBoardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
    }

    /**
     * 初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init() {
        setMidTitle("班级圈子");
        /*下拉刷新*/
        refreshSrl = findViewById(R.id.srl_class_circle_refresh);
        refreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh goes back to page 1 with action 0, so getClassCircle clears the list
                // before adding. Load-more is turned back on because an empty load-more page turns
                // it off.
                page = 1;
                action = 0;
                refreshSrl.setEnableLoadMore(true);
                presenter.getClassCircle(page);
            }
        });
        refreshSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request is sent. onError steps it back if
                // the request fails, so after a failed fetch of page 3 the page returns to 2 and
                // the next load-more asks for page 3 again.
                page++;
                action = 1;
                loadingMore = true;
                presenter.getClassCircle(page);
            }
        });
        /*列表*/
        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_class_circle);
        circleAdapter = new ClassCircleAdapter();
        recyclerView.setAdapter(circleAdapter);
        recyclerView.setEmptyView(findViewById(R.id.etv_class_circle_empty));
        /*滚动监听onScrollChangedListener*/
        ListenerNestedScrollView scrollView = findViewById(R.id.sv_class_circle_container);
        scrollView.setOnScrollChangedListener(new ListenerNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //大于touchSlop认为是滑动行为
                if (Math.abs(t - oldt) > ViewConfiguration.get(ClassCircleViewActivity.this).getScaledTouchSlop()) {
                    if (ViewUtils.isVisible(commentLl)) {
                        hideCommentInput();
                    }
                }
            }
        });
        page = 1;
        // The first load keeps action at its initial 0, so onComplete finishes the refresh
        // indicator and getClassCircle treats the result as a fresh list.
        presenter.getClassCircle(page);

        /*评论发送逻辑*/
        commentLl = findViewById(R.id.ll_class_circle_comment);
        commentEt = findViewById(R.id.et_class_circle_comment);
        sendTv = findViewById(R.id.tv_class_circle_comment_send);
        ViewUtils.setOnClickListener(sendTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is kept in a field because addComment, called after the server accepts
                // the comment, builds the local reply row from it.
                comment = commentEt.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show("请输入评论内容");
                    return;
                }
                commentEt.setText("");
                hideCommentInput();
                // topicId was set by the row's evaluation click, before the input was shown.
                presenter.addComment(Constants.SCHOOLTYPE, Constants.STUID, topicId, comment);
            }
        });
        KeyBoardUtils.registerSoftInputChangedListener(this.getWindow(), new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Pads the comment bar's parent by the keyboard height so the bar sits above the
                // keyboard. The cast needs commentLl's parent in the layout to be a
                // RelativeLayout.
                RelativeLayout parentView = (RelativeLayout) commentLl.getParent();
                parentView.setPadding(0, 0, 0, height);
            }
        });
    }

    /**
     * 展示评论输入
     */
    private void showCommentInput() {
        // The layout is made visible and the field focused before the keyboard is requested, so
        // the keyboard has a visible, focused target.
        ViewUtils.setVisible(commentLl, true);
        commentEt.requestFocus();
        KeyBoardUtils.showSoftInput(commentEt);
    }

    /**
     * 关闭评论输入
     */
    private void hideCommentInput() {
        KeyBoardUtils.hideSoftInput(commentEt);
        ViewUtils.setVisible(commentLl, false);
    }

    @Override
    public void onError(Throwable e) {
        // A failed load-more is asked for again by the next one.
        if (loadingMore) {
            // The flag is cleared here and on success, so a later failed refresh does not also
            // move the page back.
            loadingMore = false;
            page--;
        }
    }

    /**
     * 完成
     */
    @Override
    public void onComplete() {
        // action tells which indicator is running. The initial load and a pull refresh both use 0,
        // and only load-more uses 1.
        if (action == 0) {
            refreshSrl.finishRefresh();
        } else {
            refreshSrl.finishLoadMore();
        }
    }

    /**
     * 获取班级圈子数据
     *
     * @param bean bean
     */
    @Override
    public void getClassCircle(ClassCircleBean bean) {
        // A refresh replaces the list, while load-more appends. For example, if page 4 comes back
        // empty on load-more, a toast is shown and load-more is turned off. page stays at 4 until
        // the next refresh resets it to 1.
        if (action == 0) {
            circleAdapter.clear();
        }
        // Cleared on success so that a later onError does not roll back a page that already
        // loaded.
        loadingMore = false;
        circleAdapter.add(bean.getData());
        if (action == 1 && bean.getData().size() == 0) {
            ToastUtils.show("已经是最后一页了");
            refreshSrl.setEnableLoadMore(false);
        }
    }

    /**
     * 点赞结果
     *
     * @param bean bean
     */
    @Override
    public void addLiked(ClassCircleLikedBean bean) {
        // Toggles this parent's like on the item at likedIndex. When a like is removed, the name
        // is cut from clickStr as a whole entry, wherever it stands. Example: "A,B" with count 2
        // and name "A" becomes "B" with count 1.
        ClassCircleBean.DataBean item = circleAdapter.getItem(likedIndex);
        // The flip is decided from the item's own flag; the response is used only for the current
        // parent's name.
        if (item.getIsTopicClick() == 1) {
            item.setIsTopicClick(0);
            int clickCount = item.getClickCount();
            item.setClickCount(clickCount - 1);
            item.setClickStr(StringUtils.removeListItem(item.getClickStr(), bean.getData().getParentName()));
        } else {
            item.setIsTopicClick(1);
            int clickCount = item.getClickCount();
            String clickStr;
            // When the count is below 1, the name starts a new string instead of being joined onto
            // whatever clickStr held. For example, count 0 gives "C", and "A,B" with count 2 gives
            // "A,B,C".
            if (clickCount < 1) {
                clickStr = bean.getData().getParentName();
            } else {
                clickStr = item.getClickStr() + "," + bean.getData().getParentName();
            }
            item.setClickCount(clickCount + 1);
            item.setClickStr(clickStr);
        }
        // Rebinding runs convert again, and convert shows clickStr only while clickCount is above
        // 0, so removing the last like hides the line.
        circleAdapter.notifyItemChanged(likedIndex);
    }

    /**
     * 添加评论
     */
    @Override
    public void addComment() {
        // commentIndex and the comment text were stored when the input was opened and sent. The
        // new reply carries the name saved under the "USERNAME" preference and no id.
        ClassCircleBean.DataBean item = circleAdapter.getItem(commentIndex);
        // Raising the count is what makes convert show the comment list, because the list is built
        // only when commentCount is above 0.
        item.setCommentCount(item.getCommentCount() + 1);
        ClassCircleBean.DataBean.CommentReplyBean commentReplyBean = new ClassCircleBean.DataBean.CommentReplyBean();
        commentReplyBean.setContent(comment);
        commentReplyBean.setParent_name(SpUtils.getInstance().getString("USERNAME", ""));
        // A post with no comments may have no reply list yet, so one is created before the first
        // local comment is added.
        if (item.getCommentReply() == null) {
            item.setCommentReply(new ArrayList<>());
        }
        item.getCommentReply().add(commentReplyBean);
        circleAdapter.notifyItemChanged(commentIndex);
        // Cleared once used, so the next send sets its own text.
        comment = null;
    }

    /**
     * @ClassName ClassCircleAdapter
     * @Description 班级圈子适配器
     */
    private class ClassCircleAdapter extends BaseQuickAdapter<ClassCircleBean.DataBean> {

        @Override
        protected void convert(BaseQuickViewHolder holder, ClassCircleBean.DataBean item, int position) {
            /*头像*/
            GlideUtils.loadWithActivity(item.getTopicAvatar(), ClassCircleViewActivity.this, R.drawable.default_teacher,
                    holder.getView(R.id.iv_adapter_class_circle_head_img));
            holder.setText(R.id.tv_adapter_class_circle_name, item.getTopicUserName())
                    .setText(R.id.tv_adapter_class_circle_content, item.getTopicName())
                    .setText(R.id.tv_adapter_class_circle_class, item.getTopicTypeStr());

            BaseQuickRecyclerView imgRecyclerView = holder.getView(R.id.rv_adapter_class_circle_img);
            ImageView singleImgView = holder.getView(R.id.iv_adapter_class_circle_img);
            // With one image, the single large image view is used. With more, a grid gets a new
            // ImgAdapter on each bind. With none, the parent that holds both views is hidden.
            if (item.getTopicImage() != null && item.getTopicImage().size() > 0) {

                if (item.getTopicImage().size() == 1) {
                    GlideUtils.loadWithActivity(item.getTopicImage().get(0).getImage(), ClassCircleViewActivity.this, singleImgView);
                    ViewUtils.setVisible(singleImgView, true);
                    ViewUtils.setVisible(imgRecyclerView, false);
                    singleImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(item.getTopicImage().get(0).getImage());
                            // The viewer opens on index 0 with a one-URL list.
                            ViewBigImgDialog.createFactory(ClassCircleViewActivity.this, 0, urls).show();
                        }
                    });
                } else {
                    ImgAdapter imgAdapter = new ImgAdapter();
                    imgRecyclerView.setAdapter(imgAdapter);
                    imgAdapter.update(item.getTopicImage());

                    ViewUtils.setVisible(singleImgView, false);
                    ViewUtils.setVisible(imgRecyclerView, true);
                    imgAdapter.setOnItemClickListener(new OnItemClickListener<ClassCircleBean.DataBean.TopicImageBean>() {
                        @Override
                        public void onItemClick(View v, ClassCircleBean.DataBean.TopicImageBean topicImageBean, int index) {
                            // All of the post's URLs are collected so the viewer can page through
                            // them, starting at the tapped index.
                            ArrayList<String> urls = new ArrayList<>();
                            for (ClassCircleBean.DataBean.TopicImageBean topicImgBean : item.getTopicImage()) {
                                urls.add(topicImgBean.getImage());
                            }
                            ViewBigImgDialog.createFactory(ClassCircleViewActivity.this, index, urls).show();
                        }
                    });
                }
                ViewUtils.setVisible((View) singleImgView.getParent(), true);
            } else {
                ViewUtils.setVisible((View) singleImgView.getParent(), false);
            }
            holder.setText(R.id.tv_adapter_class_circle_time, item.getTopicTime());
            // The likes-and-comments block is shown if either count is positive. Inside it, the
            // likes line and the comment list are toggled separately, and the separator line
            // appears only together with comments.
            if (item.getClickCount() > 0 || item.getCommentCount() > 0) {
                /*评论点赞*/
                View fabulousLl = (View) holder.getView(R.id.tv_adapter_class_circle_fabluous).getParent();
                if (item.getClickCount() > 0) {
                    holder.setText(R.id.tv_adapter_class_circle_fabluous, item.getClickStr());
                    ViewUtils.setVisible(fabulousLl, true);
                } else {
                    ViewUtils.setVisible(fabulousLl, false);
                }
                holder.setVisible(R.id.ll_adapter_class_circle_evaluation, true);
                if (item.getCommentCount() > 0) {
                    BaseQuickRecyclerView commentRecyclerView = holder.getView(R.id.rv_adapter_class_circle_evaluation);
                    CommentAdapter commentAdapter = new CommentAdapter();
                    commentRecyclerView.setAdapter(commentAdapter);
                    // Flattens comments and their replies into one list. Each comment is followed
                    // by its teacher replies, and each reply row carries the comment author's name
                    // in parent_name and the replier in callback_name. For example, one comment
                    // with two replies gives three rows.
                    List<ClassCircleCommentBean> datas = new ArrayList<>();
                    for (ClassCircleBean.DataBean.CommentReplyBean commentReplyBean : item.getCommentReply()) {
                        ClassCircleCommentBean commentBean = new ClassCircleCommentBean();
                        commentBean.setContent(commentReplyBean.getContent());
                        commentBean.setParent_name(commentReplyBean.getParent_name());
                        commentBean.setId(commentReplyBean.getId());
                        datas.add(commentBean);
                        if (commentReplyBean.getTearchReplay() != null && commentReplyBean.getTearchReplay().size() > 0) {
                            for (ClassCircleBean.DataBean.CommentReplyBean.TearchReplayBean tearchReplayBean :
                                    commentReplyBean.getTearchReplay()) {
                                ClassCircleCommentBean callbackBean = new ClassCircleCommentBean();
                                callbackBean.setId(tearchReplayBean.getCallback_id());
                                callbackBean.setCallback_name(tearchReplayBean.getCallback_name());
                                callbackBean.setContent(tearchReplayBean.getCallback_content());
                                callbackBean.setParent_name(commentReplyBean.getParent_name());
                                datas.add(callbackBean);
                            }
                        }
                    }
                    commentAdapter.update(datas);
                    holder.setVisible(R.id.rv_adapter_class_circle_evaluation, true);
                    holder.setVisible(R.id.line_adapter_class_circle_fabluous, true);
                } else {
                    holder.setVisible(R.id.rv_adapter_class_circle_evaluation, false);
                    holder.setVisible(R.id.line_adapter_class_circle_fabluous, false);
                }
            } else {
                holder.setVisible(R.id.ll_adapter_class_circle_evaluation, false);
            }

            /*点赞评论*/
            ViewUtils.setOnClickListener(holder.getView(R.id.iv_adapter_class_circle_fabulous), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fabulousStr = AppUtils.getIdString(R.string.fabulous);
                    if (item.getIsTopicClick() == 1) {
                        fabulousStr = AppUtils.getIdString(R.string.cancel);
                    }
                    FabulousEvaluationDialog fabulousEvaluationDialog = new FabulousEvaluationDialog(ClassCircleViewActivity.this, fabulousStr);
                    fabulousEvaluationDialog.showAtLeftVerticalCenter(v);
                    fabulousEvaluationDialog.setEvaluationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only records the target and opens the input. The comment request is
                            // sent from the send button.
                            commentIndex = position;
                            topicId = item.getTopicId();
                            showCommentInput();
                        }
                    });
                    fabulousEvaluationDialog.setFabulousClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            likedIndex = position;
                            // The like request toggles; addLiked flips the row's state when the
                            // answer comes.
                            presenter.addLiked(Constants.SCHOOLTYPE, Constants.STUID, item.getTopicId());
                        }
                    });
                }
            });
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_class_circle;
        }
    }

    /**
     * @ClassName ImgAdapter
     * @Description 图片适配器
     */
    private class ImgAdapter extends BaseQuickAdapter<ClassCircleBean.DataBean.TopicImageBean> {

        @Override
        protected void convert(BaseQuickViewHolder holder, ClassCircleBean.DataBean.TopicImageBean item, int position) {
            // Each image fills a square view from the grid layout.
            SquareImageView imageView = holder.getView(R.id.iv_adapter_baby_album_details);
            GlideUtils.loadWithActivity(item.getImage(), ClassCircleViewActivity.this, imageView);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_album_details;
        }
    }

    /**
     * @ClassName CommentAdapter
     * @Description 评论适配器
     */
    private static class CommentAdapter extends BaseQuickAdapter<ClassCircleCommentBean> {
        @Override
        protected void convert(BaseQuickViewHolder holder, ClassCircleCommentBean item, int position) {
            StringBuilder stringBuilder = new StringBuilder();
            /*回复*/
            if (!TextUtils.isEmpty(item.getCallback_name())) {
                stringBuilder.append("<font color='#0267CF'>");
                stringBuilder.append(TextUtils.htmlEncode(item.getCallback_name()));
                stringBuilder.append("</font> <font color='#333333'>回复 </font>");
            }
            stringBuilder.append("<font color='#0267CF'>");
            stringBuilder.append(TextUtils.htmlEncode(String.valueOf(item.getParent_name())));
            stringBuilder.append("</font>");
            stringBuilder.append("：");
            // Null or empty content leaves nothing after the colon.
            stringBuilder.append(!TextUtils.isEmpty(item.getContent()) ? TextUtils.htmlEncode(item.getContent()) : "");
            TextView textView = holder.getView(R.id.tv_adapter_class_circle_comment_content);
            // The built string is markup, so Html.fromHtml turns the font tags into colored spans;
            // the names and the text are escaped, so they show as written.
            textView.setText(Html.fromHtml(stringBuilder.toString()));
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_class_circle_comment;
        }
    }
}
