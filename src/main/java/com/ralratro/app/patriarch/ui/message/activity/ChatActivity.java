/*
 * Shows a chat screen for either a group conversation, chosen by group id and order status, or a
 * single conversation with a user under Constants.TEACHER_KEY, using the JMessage IM client. init
 * reads the intent extras, finds or creates the conversation, loads its stored history into
 * ChatAdapter and wires the input menu. onResume enters the conversation and onPause exits it.
 * Online and offline messages reach the onEvent methods once init registers the activity, and are
 * appended when isThisChat accepts them. Text goes straight to sendMsg, while a picture goes
 * through the permission check, a loading dialog, the picker or camera, onActivityResult, Glide
 * compression and then sendMsg. sendMsg's completion callback closes the dialog and appends the
 * sent message, with 1 marking own messages in ChatBean and 2 marking received ones.
 */
package com.ralratro.app.patriarch.ui.message.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.ChatBean;
import com.ralratro.app.patriarch.bean.CommentNoticeBean;
import com.ralratro.app.patriarch.bean.MessageBean;
import com.ralratro.app.patriarch.bean.MessageListBean;
import com.ralratro.app.patriarch.bean.OrderStatusBean;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.adapter.ChatAdapter;
import com.ralratro.app.patriarch.ui.message.model.MessageModel;
import com.ralratro.app.patriarch.ui.message.presenter.MessagePresenter;
import com.ralratro.app.patriarch.ui.message.view.IMessageViewView;
import com.ralratro.app.patriarch.utils.ImageSelectorUtils;
import com.ralratro.app.patriarch.widget.ChatInputMenu;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页
 */
public class ChatActivity extends BaseActivity<MessageModel, IMessageViewView, MessagePresenter> implements IMessageViewView {

    /**
     * Request codes handed to the picker and camera intents and matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_PIC = 0x100;
    private static final int REQUEST_CAPTURE = 0x101;
    /**
     * Created in init with the capture strategy; it keeps the path the camera writes to, which
     * onActivityResult reads back for REQUEST_CAPTURE.
     */
    private MediaStoreCompat mediaStoreCompat;
    private ChatAdapter chatAdapter;
    private ChatInputMenu menuLl;
    /**
     * Set in init to an existing or newly created conversation, so sendMsg and initMessageList
     * have one to work on after init.
     */
    private Conversation mConversation;
    /**
     * Only read from the intent in group mode; 1 or 3 keeps the input menu, and any other value
     * shows the finished placeholder instead.
     */
    private int orderStatus;
    /**
     * 0 means single chat, and any non-zero id selects group mode in init, onResume and
     * isThisChat.
     */
    private long groupId;
    /**
     * Only filled by the single-chat open(); the group open() puts no such extra, so it is null in
     * group mode.
     */
    private String userName;
    private PermissionUtils permissionUtils = new PermissionUtils();

    /**
     * Opens a single chat; no groupId extra is put, so init reads the default 0 and takes the
     * single-chat branch.
     */
    public static void open(Context context, String userName, String nickName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("nickName", nickName);
        context.startActivity(intent);
    }

    /**
     * Opens a group chat; orderStatus decides in init whether the input menu is shown at all.
     */
    public static void open(Context context, long groupId, int orderStatus) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (groupId != 0) {
            //如果是群聊，通过groupId进入群聊会话
            JMessageClient.enterGroupConversation(groupId);
        } else {
            //如果是单聊，通过userName和（该用户的）appKey进入单聊会话
            JMessageClient.enterSingleConversation(userName, Constants.TEACHER_KEY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the enter call in onResume, so the conversation is entered only while the
        // screen is in front.
        JMessageClient.exitConversation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations that init makes: the soft-input listener and the IM event
        // receiver.
        KeyBoardUtils.unregisterSoftInputChangedListener(getWindow());
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Called for each new online message once init has registered this activity. The handling runs
     * on the UI thread because it changes the adapter. Messages with no sender info, from the
     * "系统消息" account, or of another conversation, are dropped.
     */
    public void onEvent(MessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = event.getMessage();
                UserInfo userInfo = message.getFromUser();
                if (userInfo == null || !isThisChat(message)) {
                    return;
                }
                if ("系统消息".equals(userInfo.getUserName())) {
                    return;
                }
                MessageContent content = message.getContent();
                // Content types other than image and text leave both strings empty, so the bean
                // carries neither text nor an image.
                String text = "";
                String imgPath = "";
                if (content.getContentType() == ContentType.image) {
                    imgPath = ((ImageContent) message.getContent()).getLocalThumbnailPath();
                } else if (content.getContentType() == ContentType.text) {
                    text = ((TextContent) message.getContent()).getText();
                }

                // 2 marks a received message; the avatar comes from the sender's "headerImg" extra
                // and the name from the sender's nickname.
                ChatBean data = new ChatBean(message.getFromUser().getExtra("headerImg"), message.getFromUser().getNickname(), text, imgPath, 2, message.getCreateTime());
                data.setMessage(message);
                chatAdapter.addItem(data);
                // Each online message is appended at the end and the list scrolls so that message
                // shows.
                scrollToBottom();
            }
        });
    }

    /**
     * Same filtering and bean building as the online handler, but for a batch: kept messages are
     * appended in list order, and the list scrolls once after the loop, even when nothing was
     * kept.
     */
    public void onEvent(OfflineMessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Message> messages = event.getOfflineMessageList();
                for (Message message : messages) {
                    UserInfo userInfo = message.getFromUser();
                    if (userInfo == null || !isThisChat(message)) {
                        continue;
                    }
                    if ("系统消息".equals(userInfo.getUserName())) {
                        continue;
                    }

                    MessageContent content = message.getContent();
                    String text = "";
                    String imgPath = "";
                    if (content.getContentType() == ContentType.image) {
                        imgPath = ((ImageContent) message.getContent()).getLocalThumbnailPath();
                    } else if (content.getContentType() == ContentType.text) {
                        text = ((TextContent) message.getContent()).getText();
                    }

                    ChatBean data = new ChatBean(message.getFromUser().getExtra("headerImg"), message.getFromUser().getNickname(), text, imgPath, 2, message.getCreateTime());
                    data.setMessage(message);
                    chatAdapter.addItem(data);
                }
                scrollToBottom();
            }
        });
    }


    /**
     * A received message's target is its conversation's: the group, or the other user of a single
     * chat.
     */
    private boolean isThisChat(Message message) {
        Object target = message.getTargetInfo();
        // Example: with groupId 42, only a GroupInfo target with id 42 passes; with groupId 0, a
        // UserInfo target whose name equals userName passes, and any GroupInfo target fails.
        return groupId != 0 ? target instanceof GroupInfo && ((GroupInfo) target).getGroupID() == groupId
                : target instanceof UserInfo && ((UserInfo) target).getUserName().equals(userName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture sends nothing, and closes the loading dialog shown before it.
        if (resultCode != RESULT_OK) {
            closeLoadingDialog();
            return;
        }
        String img = "";
        switch (requestCode) {
            case REQUEST_SELECT_PIC:
                // Only the first path is used; takePhotoSelectImg opens the picker for one image.
                img = Matisse.obtainPathResult(data).get(0);
                break;
            case REQUEST_CAPTURE:
                // The file that dispatchCaptureIntent told the camera to write to.
                img = mediaStoreCompat.getCurrentPhotoPath();
                break;
            default:
                break;
        }

        // 压缩图片
        GlideUtils.compress(img, new GlideUtils.DataCallBack() {
            @Override
            public void onStart() { }

            @Override
            public void onSuccess(File newFile) {
                sendMsg(1, "", newFile);
            }

            @Override
            public void onError(Throwable e) {
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected void init() {
        // The capture strategy is set here, before any dispatchCaptureIntent call uses this
        // object.
        mediaStoreCompat = new MediaStoreCompat(this);
        mediaStoreCompat.setCaptureStrategy(ImageSelectorUtils.getCaptureStrategy());
        BaseQuickRecyclerView chatRv = findViewById(R.id.rv_chat_list);
        chatAdapter = new ChatAdapter();
        chatRv.setAdapter(chatAdapter);
        // From here on, the onEvent methods receive messages; onDestroy unregisters the activity.
        JMessageClient.registerEventReceiver(this);


        // A missing extra gives 0, which selects the single-chat branch below.
        groupId = getIntent().getLongExtra("groupId", 0);
        userName = getIntent().getStringExtra("userName");
        if (groupId != 0) {
            orderStatus = getIntent().getIntExtra("orderStatus", 0);
            JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                    // The title is set later, when the group info arrives; a failed lookup leaves it.
                    if (responseCode == 0) {
                        setMidTitle(groupInfo.getGroupName());
                    }
                }
            });
            // Only an existing conversation can hold stored messages, so initMessageList runs only
            // when one is found; a newly created one starts empty.
            mConversation = JMessageClient.getGroupConversation(groupId);
            if (mConversation == null) {
                mConversation = Conversation.createGroupConversation(groupId);
            } else {
                initMessageList();
            }
        } else {
            // In single chat the title comes straight from the nickName extra, with no lookup.
            setMidTitle(getIntent().getStringExtra("nickName"));
            mConversation = JMessageClient.getSingleConversation(userName, Constants.TEACHER_KEY);
            if (mConversation == null) {
                mConversation = Conversation.createSingleConversation(userName, Constants.TEACHER_KEY);
            } else {
                initMessageList();
            }
        }


        menuLl = findViewById(R.id.ll_chat_input_menu);
        TextView tvAlreadyFinish = findViewById(R.id.tv_chat_already_finish);
        // 群聊且订单状态不是1或3时显示已结束的占位文字，不能聊天
        // 否则打开键盘，继续聊天
        if (groupId != 0 && 1 != orderStatus && 3 != orderStatus) {
            // Example: a group with orderStatus 2 shows the placeholder and hides the menu, so
            // none of the listeners below are set; a single chat always reaches the else branch
            // because groupId is 0.
            ViewUtils.setVisible(tvAlreadyFinish, true);
            ViewUtils.setVisible(menuLl, false);
        } else {
            ViewUtils.setVisible(tvAlreadyFinish, false);
            ViewUtils.setVisible(menuLl, true);
            menuLl.setScrollBottomListener(new ChatInputMenu.ScrollBottomListener() {
                @Override
                public void scroll() {
                    scrollToBottom();
                }
            });
            menuLl.setOnSendClickListener(new ChatInputMenu.OnSendClickListener() {
                @Override
                public void send(CharSequence input) {
                    // Empty input sends nothing; msgType 0 sends the text.
                    if (!TextUtils.isEmpty(input)) {
                        sendMsg(0, input.toString(), null);
                    }
                }
            });

            menuLl.setOnMenuClickListener(new ChatInputMenu.OnMenuClickListener() {
                @Override
                public void onPictureClick() {
                    // 0 opens the gallery picker and 1 opens the camera, see takePhotoSelectImg.
                    selectPicOrShoot(0);
                }

                @Override
                public void onShootClick() {
                    selectPicOrShoot(1);
                }
            });

            KeyBoardUtils.registerSoftInputChangedListener(getWindow(), new KeyBoardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    // A positive height means the keyboard is up: the more menu and its button are
                    // hidden, send is shown, and the parent LinearLayout is padded by the keyboard
                    // height so the input sits above it; 0 reverses this.
                    if (height > 0) {
                        menuLl.hideMoreMenu();
                        menuLl.hideMoreBtn();
                        menuLl.showSendBtn();
                        // The cast expects the menu's parent in the layout to be a LinearLayout.
                        LinearLayout ll = ((LinearLayout) menuLl.getParent());
                        ll.setPadding(0, 0, 0, height);
                    } else {
                        menuLl.showMoreBtn();
                        menuLl.hideSendBtn();
                        LinearLayout ll = ((LinearLayout) menuLl.getParent());
                        ll.setPadding(0, 0, 0, 0);
                    }

                    // The list scrolls again after the padding change so the last message stays
                    // visible.
                    scrollToBottom();
                }
            });

            chatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only a scroll larger than the system touch slop counts, so small movements
                    // leave the keyboard and menu alone.
                    if (Math.abs(dy) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                        if (menuLl.isShowMore()) {
                            menuLl.hideMoreMenu();
                        }

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive()) {
                            imm.hideSoftInputFromWindow(menuLl.getWindowToken(), 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg(int msgType, String content, File file) {
        // msgType 0 sends content as text and 1 sends file as an image; any other value creates no
        // message and the method returns.
        MessageSendingOptions options = new MessageSendingOptions();
        // Asks the IM server to keep the message for a receiver who is offline.
        options.setRetainOffline(true);
        Message message = null;
        if (msgType == 0) {
            message = mConversation.createSendTextMessage(content);
        } else if (msgType == 1) {
            try {
                message = mConversation.createSendImageMessage(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtils.show("该图片未找到");
                return;
            }
        }
        if (message == null) {
            return;
        }
        // Effectively final copy, so the callback can refer to the message.
        Message finalMsg = message;
        // The callback is set before sendMessage. The bean is added only when the server returns
        // code 0, so a failed send just logs and toasts its message; the loading dialog is closed
        // on both paths.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                closeLoadingDialog();
                if (code == 0) {
                    if (msgType == 0) {
                        // 1 marks an own message; avatar and nickname come from the logged-in
                        // user's info.
                        ChatBean data = new ChatBean(JMessageClient.getMyInfo().getExtra("headerImg"), JMessageClient.getMyInfo().getNickname(), content, "", 1, finalMsg.getCreateTime());
                        data.setMessage(finalMsg);
                        chatAdapter.addItem(data);
                    } else if (msgType == 1) {
                        // Image messages show the local thumbnail path of the sent image.
                        String imgPath = ((ImageContent) finalMsg.getContent()).getLocalThumbnailPath();
                        ChatBean data = new ChatBean(JMessageClient.getMyInfo().getExtra("headerImg"), JMessageClient.getMyInfo().getNickname(), "", imgPath, 1, finalMsg.getCreateTime());
                        data.setMessage(finalMsg);
                        chatAdapter.addItem(data);
                    }
                    scrollToBottom();
                } else {
                    LogUtils.e("发送消息失败 ： " + code + "   " + msg);
                    ToastUtils.show(msg);
                }

            }
        });

        JMessageClient.sendMessage(message, options);
    }

    private void initMessageList() {
        // 获取历史聊天记录
        List<Message> list = mConversation.getAllMessage();
        // A null or empty history leaves the adapter untouched and does not scroll.
        if (list != null && list.size() > 0) {
            List<ChatBean> data = new ArrayList<>();
            for (Message message : list) {
                UserInfo userInfo = message.getFromUser();
                // Messages with no sender info, or from the "系统消息" account, are skipped, as in
                // onEvent.
                if (userInfo == null) {
                    continue;
                }
                if ("系统消息".equals(userInfo.getUserName())) {
                    continue;
                }
                // Direction picks the side: sent messages use the logged-in user's info and 1,
                // received ones use the sender's info and 2.
                if (message.getDirect() == MessageDirect.send) {
                    MessageContent content = message.getContent();
                    String text = "";
                    String imgPath = "";
                    if (content.getContentType() == ContentType.image) {
                        imgPath = ((ImageContent) message.getContent()).getLocalThumbnailPath();
                    } else if (content.getContentType() == ContentType.text) {
                        text = ((TextContent) message.getContent()).getText();
                    }
                    ChatBean msg = new ChatBean(JMessageClient.getMyInfo().getExtra("headerImg"),
                            JMessageClient.getMyInfo().getNickname(),
                            text,
                            imgPath,
                            1,
                            message.getCreateTime());

                    // 把Message对象保存起来
                    msg.setMessage(message);
                    data.add(msg);

                } else {
                    MessageContent content = message.getContent();
                    String text = "";
                    String imgPath = "";
                    if (content.getContentType() == ContentType.image) {
                        imgPath = ((ImageContent) message.getContent()).getLocalThumbnailPath();
                    } else if (content.getContentType() == ContentType.text) {
                        text = ((TextContent) message.getContent()).getText();
                    }
                    ChatBean msg = new ChatBean(message.getFromUser().getExtra("headerImg"),
                            message.getFromUser().getNickname(),
                            text,
                            imgPath,
                            2,
                            message.getCreateTime());

                    // 把Message对象保存起来
                    msg.setMessage(message);
                    data.add(msg);
                }

            }

            // The whole history goes to the adapter in one update call, while new messages later
            // use addItem.
            chatAdapter.update(data);
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
        // Looks the RecyclerView up by id on each call and expects a LinearLayoutManager on it;
        // the target is the last item, index getItemCount() - 1.
        BaseQuickRecyclerView chatRv = findViewById(R.id.rv_chat_list);
        LinearLayoutManager layoutManager = (LinearLayoutManager) chatRv.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, Integer.MIN_VALUE);
    }


    /**
     * type 0 picks from the gallery and 1 shoots a photo. If any of the three permissions is
     * missing they are requested: a grant shows the "正在上传..." dialog and continues, and a denial
     * toasts and opens the settings page.
     */
    private void selectPicOrShoot(int type) {
        if (!permissionUtils.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionUtils.requestPermission(this, new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    showLoadingDialog("正在上传...");
                    takePhotoSelectImg(type);
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    ToastUtils.show("请您先同意权限，否则无法调用相机或相册");
                    new PermissionSettingPageUtils(ChatActivity.this).jumpPermissionPage();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // The dialog opened here is closed by a cancelled result, a failed compression, a
            // missing camera or the send callback.
            showLoadingDialog();
            takePhotoSelectImg(type);
        }
    }

    private void takePhotoSelectImg(int type) {
        if (type == 0) {
            // Asks the selector for one image, with the result returned under REQUEST_SELECT_PIC.
            ImageSelectorUtils.loadImage(this, false, 1, REQUEST_SELECT_PIC);
        } else {
            // On a device without a camera, only a toast is shown, no intent is launched and the
            // loading dialog is closed.
            if (MediaStoreCompat.hasCameraFeature(this)) {
                mediaStoreCompat.dispatchCaptureIntent(this, REQUEST_CAPTURE);
            } else {
                closeLoadingDialog();
                ToastUtils.show("此设备无相机无法拍照");
            }
        }
    }


    /**
     * The activity is its own presenter view; the view callbacks below are left empty on this
     * screen.
     */
    @Override
    public IMessageViewView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getUnReadMsgNum(MessageBean messageBean) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getSystemMessageList(MessageListBean result) {

    }

    @Override
    public void getActivityMessageList(MessageListBean result) {

    }

    @Override
    public void messageRecord() {

    }

    @Override
    public void getCommentMessageList(CommentNoticeBean result) {

    }

    @Override
    public void getOrderStatus(OrderStatusBean result) {

    }
}
