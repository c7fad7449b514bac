/*
 * Stand-in for JMessage's JMessageClient (not served by any registry here): a messaging and sign-in
 * service that keeps users, groups, conversations and messages of every user in memory in this
 * process. A user is made on first login with a username and password; a wrong password for a
 * known user answers 1002. Other failure codes: 1001 not logged in, 1003 unknown group, 1004 empty
 * username or password. Callbacks and events run on the main thread; events go to the public
 * onEvent(XxxEvent) methods of the registered receivers.
 * A sent message is stored in the sender's conversation and in a copy of each receiver's: the
 * logged-in receiver gets a MessageEvent, others get it as an OfflineMessageEvent on their next login.
 * Test hooks: kickOff() (the account logged in elsewhere) and receiveTextMessage(...) (another user
 * sends a text).
 */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<Long, GroupInfo> groups = new HashMap<>();
    private static final List<Conversation> conversations = new ArrayList<>();
    private static final Map<Conversation, List<Message>> offline = new LinkedHashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    // Group ids are longs and go past the 32-bit range.
    private static long nextGroupId = 10000000001L;
    private static UserInfo me;
    private static Object currentTarget;

    public static void login(String userName, String password, BasicCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            reply(callback, 1004, "用户名或密码为空");
            return;
        }
        String known = passwords.get(userName);
        if (known != null && !known.equals(password)) {
            reply(callback, 1002, "用户名或密码错误");
            return;
        }
        passwords.put(userName, password);
        me = user(userName);
        reply(callback, 0, "Success");
        for (Iterator<Map.Entry<Conversation, List<Message>>> it = offline.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Conversation, List<Message>> e = it.next();
            if (e.getKey().getOwner() == me) {
                post(new OfflineMessageEvent(e.getKey(), e.getValue()));
                it.remove();
            }
        }
    }

    public static void logout() {
        me = null;
        currentTarget = null;
    }

    /** A copy of the logged-in user's info (changes take effect through updateMyInfo); null when logged out. */
    public static UserInfo getMyInfo() {
        if (me == null) {
            return null;
        }
        UserInfo copy = new UserInfo(me.getUserName());
        copy.copyFrom(me);
        return copy;
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (me == null) {
            reply(callback, 1001, "未登录");
            return;
        }
        me.copyFrom(info);
        reply(callback, 0, "Success");
    }

    public static void createGroup(String name, String description, CreateGroupCallback callback) {
        if (me == null) {
            main(() -> callback.gotResult(1001, "未登录", 0));
            return;
        }
        GroupInfo group = new GroupInfo(nextGroupId++, name, description);
        group.members().add(me);
        groups.put(group.getGroupID(), group);
        main(() -> callback.gotResult(0, "Success", group.getGroupID()));
    }

    public static void addGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        GroupInfo group = groups.get(groupId);
        if (me == null || group == null) {
            reply(callback, me == null ? 1001 : 1003, me == null ? "未登录" : "群组不存在");
            return;
        }
        for (String name : userNames) {
            UserInfo u = user(name);
            if (!group.members().contains(u)) {
                group.members().add(u);
            }
        }
        reply(callback, 0, "Success");
    }

    public static void adminDissolveGroup(long groupId, BasicCallback callback) {
        if (me == null) {
            reply(callback, 1001, "未登录");
            return;
        }
        boolean removed = groups.remove(groupId) != null;
        reply(callback, removed ? 0 : 1003, removed ? "Success" : "群组不存在");
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        GroupInfo group = groups.get(groupId);
        if (me == null || group == null) {
            main(() -> callback.gotResult(me == null ? 1001 : 1003, me == null ? "未登录" : "群组不存在", null));
        } else {
            main(() -> callback.gotResult(0, "Success", group));
        }
    }

    /** Messages to the entered conversation do not count as unread. */
    public static void enterGroupConversation(long groupId) {
        currentTarget = groups.get(groupId);
    }

    public static void enterSingleConversation(String userName, String appKey) {
        currentTarget = users.get(userName);
    }

    public static void exitConversation() {
        currentTarget = null;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public static Conversation getGroupConversation(long groupId) {
        return find(me, groups.get(groupId), false);
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return find(me, users.get(userName), false);
    }

    /** The logged-in user's conversations, latest message first. */
    public static List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations) {
            if (c.getOwner() == me) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    public static boolean deleteGroupConversation(long groupId) {
        return conversations.remove(find(me, groups.get(groupId), false));
    }

    public static boolean deleteSingleConversation(String userName, String appKey) {
        return conversations.remove(find(me, users.get(userName), false));
    }

    /** Conversation.create...Conversation: a group (groupId != 0) or a user; null when logged out or the group is unknown. */
    public static Conversation openConversation(long groupId, String userName) {
        return find(me, groupId != 0 ? groups.get(groupId) : userName == null ? null : user(userName), true);
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
        if (me == null || message.getFromUser() != me) {
            reply(message.getOnSendCompleteCallback(), 1001, "未登录");
            return;
        }
        deliver(message, options == null || options.isRetainOffline());
        reply(message.getOnSendCompleteCallback(), 0, "Success");
    }

    /**
     * Test hook: the server ends this session because the account logged in on another device. The
     * user is logged out and the receivers get a LoginStateChangeEvent with Reason.user_logout.
     */
    public static void kickOff() {
        if (me != null) {
            logout();
            post(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout));
        }
    }

    /**
     * Test hook: user fromUserName (made if unknown) sends text to group groupId, or with groupId 0
     * to the logged-in user. Returns the sent message, or null if there is no such target.
     */
    public static Message receiveTextMessage(String fromUserName, long groupId, String text) {
        Object target = groupId != 0 ? groups.get(groupId) : me;
        if (target == null) {
            return null;
        }
        Message message = new Message(user(fromUserName), target, new TextContent(text), System.currentTimeMillis(), MessageDirect.send);
        deliver(message, true);
        return message;
    }

    private static void deliver(Message message, boolean retainOffline) {
        UserInfo from = message.getFromUser();
        Object target = message.getTargetInfo();
        find(from, target, true).add(message, false);
        List<UserInfo> to = new ArrayList<>();
        if (target instanceof GroupInfo) {
            to.addAll(((GroupInfo) target).members());
        } else {
            to.add((UserInfo) target);
        }
        for (UserInfo user : to) {
            if (user == from || (user != me && !retainOffline)) {
                continue;
            }
            Object convTarget = target instanceof GroupInfo ? target : from;
            Conversation c = find(user, convTarget, true);
            Message copy = new Message(from, convTarget, message.getContent(), message.getCreateTime(), MessageDirect.receive);
            if (user == me) {
                c.add(copy, convTarget != currentTarget);
                post(new MessageEvent(copy));
            } else {
                c.add(copy, true);
                offline.computeIfAbsent(c, k -> new ArrayList<>()).add(copy);
            }
        }
    }

    private static UserInfo user(String userName) {
        return users.computeIfAbsent(userName, UserInfo::new);
    }

    private static Conversation find(UserInfo owner, Object target, boolean create) {
        if (owner == null || target == null) {
            return null;
        }
        for (Conversation c : conversations) {
            if (c.getOwner() == owner && c.getTargetInfo() == target) {
                return c;
            }
        }
        if (!create) {
            return null;
        }
        Conversation c = new Conversation(owner, target);
        conversations.add(c);
        return c;
    }

    private static long time(Conversation c) {
        Message latest = c.getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    private static void reply(BasicCallback callback, int code, String msg) {
        if (callback != null) {
            main(() -> callback.gotResult(code, msg));
        }
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Calls onEvent(event) on every receiver that has one for this event type, on the main thread. */
    private static void post(Object event) {
        main(() -> {
            for (Object receiver : new ArrayList<>(receivers)) {
                if (!receivers.contains(receiver)) {
                    continue;
                }
                for (Method m : receiver.getClass().getMethods()) {
                    if (m.getName().equals("onEvent") && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0].isInstance(event)) {
                        try {
                            m.invoke(receiver, event);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
