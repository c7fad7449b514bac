package com.ralratro.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The backend stand-in's message endpoints (IMessage's message and im paths): the system, activity
 * and comment notices of a child (seed "messages", each notice with its studentId), marking a kind
 * read (the ids read are kept in parent.state "messagesRead"), the unread counts, and the status of
 * the parent's orders for the chat groups.
 */
final class MessageApi {

    /** messageRecord's messageType: 1 activity, 2 comment, 3 system. */
    private static final String[] KINDS = {null, "activity", "comment", "system"};

    private MessageApi() {
    }

    static void install(Backend b) {
        // MessageListBean and CommentNoticeBean read their "list" beside code and msg.
        b.route("/api/message/systemList", call -> list(call, b.array(notices(b, call, "system"))));
        b.route("/api/message/activityList", call -> list(call, b.array(notices(b, call, "activity"))));
        b.route("/api/message/commentList", call -> {
            List<JsonObject> list = notices(b, call, "comment");
            list.forEach(n -> n.addProperty("avator", b.placeholder("teacher" + n.get("id").getAsInt())));
            return list(call, b.array(list));
        });
        b.route("/api/message/messageRecord", call -> {
            int type = call.intParam("messageType", 0);
            if (type < 1 || type > 3) {
                throw new Backend.Fail(400, "消息类型错误");
            }
            JsonArray read = read(call.parent);
            for (JsonObject notice : notices(b, call, KINDS[type])) {
                if (!read.contains(notice.get("id"))) {
                    read.add(notice.get("id"));
                }
            }
            return null;
        });
        b.route("/api/message/remind", call -> {
            JsonArray read = read(call.parent);
            JsonObject data = new JsonObject();
            for (String kind : new String[]{"system", "activity", "comment"}) {
                data.addProperty(kind, notices(b, call, kind).stream().filter(n -> !read.contains(n.get("id"))).count());
            }
            return data;
        });
        b.route("/api/im/orderStatus", call -> {
            JsonArray data = new JsonArray();
            for (String id : call.param("orderIds") == null ? new String[0] : call.param("orderIds").split(",")) {
                for (JsonObject order : b.orders) {
                    if (order.get("orderid").getAsString().equals(id.trim()) && order.get("parentId").getAsInt() == call.parent.id) {
                        JsonObject status = new JsonObject();
                        status.addProperty("orderId", order.get("orderid").getAsInt());
                        status.addProperty("orderStatus", order.get("use_status").getAsInt());
                        data.add(status);
                    }
                }
            }
            return data;
        });
    }

    private static Object list(Backend.Call call, JsonArray list) {
        call.reply.add("list", list);
        return null;
    }

    /** The notices of the kind for the asked child, if it is this parent's, newest first. */
    private static List<JsonObject> notices(Backend b, Backend.Call call, String kind) {
        int studentId = call.intParam("studentId", 0);
        boolean own = call.parent.children.stream().anyMatch(c -> c.get("id").getAsInt() == studentId);
        return b.seedList(b.seed.getAsJsonObject("messages"), kind).stream()
                .filter(n -> own && n.get("studentId").getAsInt() == studentId)
                .sorted(Comparator.comparing((JsonObject n) -> n.get("createTime").getAsString()).reversed())
                .collect(Collectors.toList());
    }

    private static JsonArray read(Backend.Parent parent) {
        if (!parent.state.has("messagesRead")) {
            parent.state.add("messagesRead", new JsonArray());
        }
        return parent.state.getAsJsonArray("messagesRead");
    }
}
