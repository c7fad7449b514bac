/*
 * Shows one class-circle topic opened by its id and lets the user like or unlike it and post a
 * comment, updating the page from each result without fetching the topic again. init finds the
 * views, sets the click handlers and asks the presenter for the topic. getClassCircle keeps the
 * first returned entry in item, and the image, like and send handlers read it from there. The
 * addLiked and addComment results change item and the shown rows in place, and the comment text
 * waits in the comment field between the send tap and addComment. A soft-input listener registered
 * in init keeps the input bar above the keyboard and is removed in onDestroy.
 */
package com.ralratro.app.patriarch.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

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
import com.ralratro.app.patriarch.ui.message.presenter.CommentMessageDetailsPresenter;
import com.ralratro.app.patriarch.ui.message.view.ICommentMessageDetailsView;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageDetailsActivity extends BaseActivity<HomeModel, ICommentMessageDetailsView, CommentMessageDetailsPresenter> implements ICommentMessageDetailsView {
    private BaseQuickRecyclerView imgRv;
    private ImgAdapter imgAdapter;
    private CommentAdapter commentAdapter;
    private ClassCircleBean.DataBean item;
    private ImageView imgIv;
    private EditText commentEt;
    private String comment;
    private LinearLayout commentLl;

    /**
     * The id travels as the "topicId" extra, which init reads back with a default of 0.
     */
    public static void open(Context context, int topicID) {
        Intent intent = new Intent(context, CommentMessageDetailsActivity.class);
        intent.putExtra("topicId", topicID);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_message_details;
    }

    @Override
    public ICommentMessageDetailsView createView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Removes the listener that init registered on this window, before the base class tears
        // down.
        KeyBoardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
    }

    @Override
    protected void init() {
        setMidTitle(R.string.details);
        imgRv = findViewById(R.id.rv_adapter_class_circle_img);
        imgAdapter = new ImgAdapter();
        imgRv.setAdapter(imgAdapter);
        imgIv = findViewById(R.id.iv_adapter_class_circle_img);
        BaseQuickRecyclerView commentRv = findViewById(R.id.rv_adapter_class_circle_evaluation);
        commentAdapter = new CommentAdapter();
        commentRv.setAdapter(commentAdapter);
        commentLl = findViewById(R.id.ll_comment_message_details_comment);
        commentEt = findViewById(R.id.et_comment_message_details_comment);
        Intent intent = getIntent();
        // With no extra, 0 is used and is still sent to the presenter.
        int topicId = intent.getIntExtra("topicId", 0);
        presenter.getClassCircle(topicId);
        // The single-image view opens the viewer at index 0 with only the first image. It reads
        // item, so it relies on getClassCircle having stored the topic.
        imgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(item.getTopicImage().get(0).getImage());
                ViewBigImgDialog.createFactory(CommentMessageDetailsActivity.this, 0, imgList).show();
            }
        });
        // The grid passes every image URL with the tapped position. For example, tapping the third
        // of four images opens the viewer at index 2 with all four.
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ClassCircleBean.DataBean.TopicImageBean>() {

            @Override
            public void onItemClick(View itemView, ClassCircleBean.DataBean.TopicImageBean data, int position) {
                ArrayList<String> imgList = new ArrayList<>();
                for (ClassCircleBean.DataBean.TopicImageBean image : item.getTopicImage()) {
                    imgList.add(image.getImage());
                }
                ViewBigImgDialog.createFactory(CommentMessageDetailsActivity.this, position, imgList).show();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_adapter_class_circle_fabulous), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the topic has loaded, item is null and the tap does nothing.
                if (item == null) {
                    return;
                }
                String fabulousStr = AppUtils.getIdString(R.string.fabulous);
                // An isTopicClick of 1 means the user has already liked the topic, so the dialog
                // offers cancel. Either way the same addLiked request is sent, and addLiked
                // decides which way to toggle from isTopicClick.
                if (item.getIsTopicClick() == 1) {
                    fabulousStr = AppUtils.getIdString(R.string.cancel);
                }
                FabulousEvaluationDialog fabulousEvaluationDialog = new FabulousEvaluationDialog(CommentMessageDetailsActivity.this, fabulousStr);
                fabulousEvaluationDialog.showAtLeftVerticalCenter(v);
                fabulousEvaluationDialog.setEvaluationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommentInput();
                    }
                });
                fabulousEvaluationDialog.setFabulousClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.addLiked(Constants.SCHOOLTYPE, Constants.STUID, item.getTopicId());
                    }
                });
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_comment_message_details_comment_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is kept in the comment field because the addComment callback
                // takes no arguments and reads it back from there.
                comment = commentEt.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show("请输入评论内容");
                    return;
                }
                // The loading dialog opens before the request, and addComment or onError closes
                // it. The input is cleared and hidden first, so the keyboard is down while the
                // request runs.
                showLoadingDialog();
                commentEt.setText("");
                hideCommentInput();
                presenter.addComment(Constants.SCHOOLTYPE, Constants.STUID, item.getTopicId(), comment);
            }
        });
        NestedScrollView scrollView = findViewById(R.id.sv_comment_message_details_container);
        // Any touch on the scroll area closes the comment input. Returning false lets the scroll
        // view still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return false;
            }
        });
        // The height reported by KeyBoardUtils becomes the bottom padding of the input bar's
        // parent, which lifts the bar above the keyboard. A height of 0 removes the padding.
        KeyBoardUtils.registerSoftInputChangedListener(getWindow(), new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                ((View) commentLl.getParent()).setPadding(0, 0, 0, height);
            }
        });
    }

    /**
     * The field takes focus before the soft input is requested, so the keyboard types into
     * commentEt.
     */
    private void showCommentInput() {
        ViewUtils.setVisible(commentLl, true);
        commentEt.requestFocus();
        KeyBoardUtils.showSoftInput(commentEt);
    }

    private void hideCommentInput() {
        // The visibility check keeps the many touch events from the scroll view from hiding an
        // input that is already closed.
        if (ViewUtils.isVisible(commentLl)) {
            KeyBoardUtils.hideSoftInput(commentEt);
            ViewUtils.setVisible(commentLl, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed, so item and the shown rows stay as they were.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void getClassCircle(ClassCircleBean classCircle) {
        // A null or empty response leaves the page untouched, and item stays null on the first
        // load.
        if (classCircle == null || classCircle.getData() == null || classCircle.getData().size() == 0) {
            return;
        }
        item = classCircle.getData().get(0);
        GlideUtils.loadWithActivity(item.getTopicAvatar(), CommentMessageDetailsActivity.this, R.drawable.default_teacher, findViewById(R.id.iv_adapter_class_circle_head_img));
        setText(R.id.tv_adapter_class_circle_name, item.getTopicUserName())
                .setText(R.id.tv_adapter_class_circle_content, item.getTopicName())
                .setText(R.id.tv_adapter_class_circle_class, item.getTopicTypeStr());

        // With one image only the single view shows, and with more only the grid shows. With none,
        // their shared container is hidden.
        if (item.getTopicImage() != null && item.getTopicImage().size() > 0) {
            if (item.getTopicImage().size() == 1) {
                GlideUtils.loadWithActivity(item.getTopicImage().get(0).getImage(), CommentMessageDetailsActivity.this, imgIv);
                ViewUtils.setVisible(imgIv, true);
                ViewUtils.setVisible(imgRv, false);
            } else {
                imgAdapter.update(item.getTopicImage());
                ViewUtils.setVisible(imgIv, false);
                ViewUtils.setVisible(imgRv, true);
            }
            ViewUtils.setVisible(((View) imgIv.getParent()), true);
        } else {
            ViewUtils.setVisible(((View) imgIv.getParent()), false);
        }

        setText(R.id.tv_adapter_class_circle_time, item.getTopicTime());
        // Inside the block, the like row shows only when clickCount is above 0, and the comment
        // list and its divider only when commentCount is above 0.
        if (item.getClickCount() > 0 || item.getCommentCount() > 0) {
            View fabLL = (View) findViewById(R.id.tv_adapter_class_circle_fabluous).getParent();
            if (item.getClickCount() > 0) {
                setText(R.id.tv_adapter_class_circle_fabluous, item.getClickStr());
                ViewUtils.setVisible(fabLL, true);
            } else {
                ViewUtils.setVisible(fabLL, false);
            }
            ViewUtils.setVisible(findViewById(R.id.ll_adapter_class_circle_evaluation), true);
            if (item.getCommentCount() > 0) {
                List<ClassCircleCommentBean> comments = new ArrayList<>();
                // The nested replies are flattened into one list. Each comment becomes a row,
                // followed by its teacher replies as rows with callback_name set. For example, a
                // comment with two replies gives three rows.
                for (ClassCircleBean.DataBean.CommentReplyBean commentReply : item.getCommentReply()) {
                    ClassCircleCommentBean commentBean = new ClassCircleCommentBean();
                    commentBean.setContent(commentReply.getContent());
                    commentBean.setParent_name(commentReply.getParent_name());
                    commentBean.setId(commentReply.getId());
                    comments.add(commentBean);
                    if (commentReply.getTearchReplay() != null && commentReply.getTearchReplay().size() > 0) {
                        for (ClassCircleBean.DataBean.CommentReplyBean.TearchReplayBean replay : commentReply.getTearchReplay()) {
                            ClassCircleCommentBean commentReplay = new ClassCircleCommentBean();
                            commentReplay.setId(replay.getCallback_id());
                            commentReplay.setCallback_name(replay.getCallback_name());
                            commentReplay.setContent(replay.getCallback_content());
                            // Reply rows carry the parent comment's name, so CommentAdapter shows
                            // them as "callback_name 回复 parent_name：content".
                            commentReplay.setParent_name(commentReply.getParent_name());
                            comments.add(commentReplay);
                        }
                    }
                }
                commentAdapter.update(comments);
                ViewUtils.setVisible(findViewById(R.id.rv_adapter_class_circle_evaluation), true);
                ViewUtils.setVisible(findViewById(R.id.line_adapter_class_circle_fabluous), true);
            } else {
                ViewUtils.setVisible(findViewById(R.id.rv_adapter_class_circle_evaluation), false);
                ViewUtils.setVisible(findViewById(R.id.line_adapter_class_circle_fabluous), false);
            }
        } else {
            ViewUtils.setVisible(findViewById(R.id.ll_adapter_class_circle_evaluation), false);
        }
    }

    @Override
    public void addLiked(ClassCircleLikedBean liked) {
        // Updates the like state locally without refetching. Unliking removes the user's name from
        // clickStr as a whole entry: with count 1 and "A" it leaves "" and count 0, hiding the row;
        // with count 3 and "A,B,C" and name "A" it gives "B,C".
        if (item.getIsTopicClick() == 1) {
            item.setIsTopicClick(0);
            int fabulous = item.getClickCount();
            fabulous--;
            item.setClickCount(fabulous);
            item.setClickStr(StringUtils.removeListItem(item.getClickStr(), liked.getData().getParentName()));
        } else {
            item.setIsTopicClick(1);
            int fabulous = item.getClickCount();
            // On the first like (count below 1) the name stands alone; otherwise it is appended
            // after a comma. For example, "A,B" with count 2 plus "C" gives "A,B,C".
            String fabulousText = fabulous < 1 ? liked.getData().getParentName() : item.getClickStr() + "," + liked.getData().getParentName();
            item.setClickCount(fabulous + 1);
            item.setClickStr(fabulousText);
        }
        View fabLL = (View) findViewById(R.id.tv_adapter_class_circle_fabluous).getParent();
        if (item.getClickCount() > 0) {
            setText(R.id.tv_adapter_class_circle_fabluous, item.getClickStr());
            ViewUtils.setVisible(fabLL, true);
            // The block of likes and comments is hidden while a topic has neither.
            ViewUtils.setVisible(findViewById(R.id.ll_adapter_class_circle_evaluation), true);
        } else {
            ViewUtils.setVisible(fabLL, false);
        }

    }

    @Override
    public void addComment() {
        // The new row is built locally from the held text and the stored user name, and is
        // appended after the existing rows.
        item.setCommentCount(item.getCommentCount() + 1);
        ClassCircleCommentBean commentBean = new ClassCircleCommentBean();
        commentBean.setContent(comment);
        commentBean.setParent_name(SpUtils.getInstance().getString("USERNAME", ""));
        commentAdapter.addItem(commentBean);
        // Clears the held text, since it has now been used.
        comment = null;
        // At least one comment now exists, so the list and its divider, and their block, are shown.
        ViewUtils.setVisible(findViewById(R.id.ll_adapter_class_circle_evaluation), true);
        ViewUtils.setVisible(findViewById(R.id.rv_adapter_class_circle_evaluation), true);
        ViewUtils.setVisible(findViewById(R.id.line_adapter_class_circle_fabluous), true);
        closeLoadingDialog();
    }

    /**
     * Returns this so that calls can chain, as they do in getClassCircle.
     */
    private CommentMessageDetailsActivity setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    /**
     * An inner class, because it passes the enclosing activity to GlideUtils.
     */
    private class ImgAdapter extends BaseQuickAdapter<ClassCircleBean.DataBean.TopicImageBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_album_details;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, ClassCircleBean.DataBean.TopicImageBean data, int position) {
            SquareImageView imageView = holder.getView(R.id.iv_adapter_baby_album_details);
            GlideUtils.loadWithActivity(data.getImage(), CommentMessageDetailsActivity.this, imageView);
        }
    }

    /**
     * A static class, because it needs nothing from the activity.
     */
    private static class CommentAdapter extends BaseQuickAdapter<ClassCircleCommentBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_class_circle_comment;
        }

        @Override
        protected void convert(BaseQuickViewHolder holder, ClassCircleCommentBean data, int position) {
            // Builds an HTML string for Html.fromHtml. Names and content are htmlEncoded, so
            // characters such as "<" typed by users show as text instead of acting as markup.
            StringBuilder commentBuild = new StringBuilder();
            // Only reply rows have a callback name, which adds the "name 回复" prefix in front.
            if (!TextUtils.isEmpty(data.getCallback_name())) {
                commentBuild.append("<font color='#0267CF'>");
                commentBuild.append(TextUtils.htmlEncode(data.getCallback_name()));
                commentBuild.append("</font>");
                commentBuild.append(" <font color='#333333'>回复 </font>");
            }
            commentBuild.append("<font color='#0267CF'>");
            // String.valueOf turns a null name into the text "null" instead of throwing.
            commentBuild.append(TextUtils.htmlEncode(String.valueOf(data.getParent_name())));
            commentBuild.append("</font>");
            commentBuild.append("：");
            // Empty or null content leaves nothing after the colon.
            commentBuild.append(!TextUtils.isEmpty(data.getContent()) ? TextUtils.htmlEncode(data.getContent()) : "");
            TextView contentTv = holder.getView(R.id.tv_adapter_class_circle_comment_content);
            contentTv.setText(Html.fromHtml(commentBuild.toString()));
        }
    }
}
