package com.ralratro.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The backend stand-in's mine tab endpoints (IMine's ucenter, im and guidance paths). Orders are
 * Backend.orders; seed.json "mine" gives the seeded parent's child an order in each use_status
 * (the finished ones with the expert's guidance opinion) and collected articles. A waiting order
 * times out (use_status 8) 30 minutes after its start_time. The order list answers start_time and
 * currTime in milliseconds, the details in seconds, as the app reads them.
 */
public final class MineApi {

    private static final String[] STATUS = {"等待支付", "等待服务", "交易关闭", "服务中", "等待指导反馈", "交易完成", "", "", "订单超时", "已评价"};

    private MineApi() {
    }

    static void install(Backend b) {
        JsonObject mine = b.seed.getAsJsonObject("mine");
        Backend.Parent seeded = AccountApi.find(b, mine.get("parent").getAsString());
        seedOrders(b, seeded, seeded.children.get(0).get("id").getAsInt());
        seeded.state.add("collected", mine.getAsJsonArray("collected").deepCopy());

        b.route("/api/ucenter/index", call -> {
            List<JsonObject> orders = orders(b, call, call.intParam("student_id", 0));
            JsonObject data = new JsonObject();
            data.addProperty("avator", call.parent.avatar);
            data.addProperty("username", call.parent.name);
            data.addProperty("sex", call.parent.sex);
            data.addProperty("nopaynum", orders.stream().filter(o -> status(o) == 0).count());
            data.addProperty("nousenum", orders.stream().filter(o -> status(o) == 1).count());
            data.addProperty("usingnum", orders.stream().filter(o -> status(o) == 3).count());
            return data;
        });
        b.route("/api/ucenter/setAvator", call -> {
            int upload = call.intParam("avatorId", 0);
            if (!b.uploads.containsKey(upload)) {
                throw new Backend.Fail(400, "图片不存在");
            }
            call.parent.avatar = b.fileUrl(upload);
            return null;
        });
        b.route("/api/ucenter/setname", call -> {
            String name = call.param("nickname");
            if (name == null || name.trim().isEmpty()) {
                throw new Backend.Fail(400, "请输入姓名");
            }
            call.parent.name = name.trim();
            return null;
        });
        b.route("/api/ucenter/setsex", call -> {
            int sex = call.intParam("sex", 0);
            if (sex != 1 && sex != 2) {
                throw new Backend.Fail(400, "性别不正确");
            }
            call.parent.sex = sex;
            return null;
        });
        b.route("/api/ucenter/setphone", call -> {
            String phone = call.param("phone");
            String code = b.smsCodes.get(phone + ":2");
            if (code == null || !code.equals(call.param("code"))) {
                throw new Backend.Fail(400, "验证码错误");
            }
            if (AccountApi.find(b, phone) != null) {
                throw new Backend.Fail(400, "该手机号已注册");
            }
            b.smsCodes.remove(phone + ":2");
            call.parent.phone = phone;
            return null;
        });
        b.route("/api/ucenter/setpwd", call -> {
            String password = call.param("newpwd");
            if (!call.parent.password.equals(call.param("oldpwd"))) {
                throw new Backend.Fail(400, "原密码错误");
            }
            if (password == null || password.length() < 6 || !password.equals(call.param("newpwd_t"))) {
                throw new Backend.Fail(400, "新密码须为6-12位且两次一致");
            }
            call.parent.password = password;
            return null;
        });
        b.route("/api/ucenter/myexpert", call -> {
            Map<String, JsonObject> experts = new LinkedHashMap<>();
            for (JsonObject order : orders(b, call, call.intParam("student_id", 0))) {
                if (paid(order)) {
                    experts.computeIfAbsent(expertKey(order), k -> expert(b, order));
                }
            }
            return b.array(List.copyOf(experts.values()));
        });
        b.route("/api/ucenter/mycollection", call -> {
            JsonArray collected = call.parent.state.has("collected") ? call.parent.state.getAsJsonArray("collected") : new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonObject article : b.seedList(b.seed.getAsJsonObject("home"), "articles")) {
                int id = article.get("id").getAsInt();
                if (collected.contains(article.get("id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("aid", id);
                    item.add("title", article.get("title"));
                    item.add("author", article.get("author"));
                    item.addProperty("author_avator", b.placeholder("author" + id));
                    item.add("create_at", article.get("trantime"));
                    item.addProperty("thumb", b.placeholder("article" + id));
                    item.add("content", article.get("content"));
                    list.add(item);
                }
            }
            return list;
        });
        b.route("/api/ucenter/orderlist", call -> {
            String wanted = call.param("usestatus");
            JsonArray list = new JsonArray();
            for (JsonObject order : orders(b, call, call.intParam("student_id", 0))) {
                // usestatus is a set of digits: 0 waiting to pay, 13 waiting for or in service, 5 done.
                if (wanted == null || wanted.contains(String.valueOf(status(order)))) {
                    JsonObject item = order.deepCopy();
                    item.addProperty("start_time", order.get("start_time").getAsLong() * 1000);
                    item.addProperty("currTime", System.currentTimeMillis());
                    list.add(item);
                }
            }
            return list;
        });
        b.route("/api/ucenter/orderDetail", call -> {
            JsonObject order = order(b, call, call.intParam("orderId", 0));
            JsonObject info = new JsonObject();
            for (String key : new String[]{"groupId", "orderSn", "avator", "status", "jiguang", "jiguangHelper"}) {
                info.add(key, order.get(key));
            }
            info.addProperty("orderFrom", order.get("orderFrom").getAsString());
            info.add("orderType", order.get("order_type"));
            info.add("orderPrice", order.get("total_price"));
            info.add("createTime", order.get("start_time"));
            info.addProperty("currentServiceTime", System.currentTimeMillis() / 1000);
            info.addProperty("payType", paid(order) && order.has("payType") ? order.get("payType").getAsString() : "未支付");
            call.reply.add("info", info);
            return null;
        });
        b.route("/api/ucenter/ordercancel", call -> {
            setStatus(order(b, call, call.intParam("orderid", 0)), 0, 2);
            call.reply.addProperty("msg", "订单已取消");
            return null;
        });
        b.route("/api/ucenter/orderComment", call -> {
            JsonObject order = order(b, call, call.intParam("orderid", 0));
            int score = call.intParam("score", 0);
            String content = call.param("content");
            if (score < 1 || score > 5 || content == null || content.isEmpty()) {
                throw new Backend.Fail(400, "请评分并填写评价");
            }
            setStatus(order, 5, 9);
            JsonObject comment = new JsonObject();
            comment.addProperty("score", score);
            comment.addProperty("content", content);
            comment.addProperty("time", System.currentTimeMillis() / 1000);
            order.add("comment", comment);
            call.reply.addProperty("msg", "评价成功");
            return null;
        });
        b.route("/api/ucenter/feedback", call -> {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Backend.Fail(400, "请描述您的问题");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", b.nextId());
            feedback.addProperty("type", call.intParam("type", 0));
            feedback.addProperty("content", content);
            JsonArray images = new JsonArray();
            for (String key : new String[]{"imgid1", "imgid2", "imgid3"}) {
                if (call.param(key) != null) {
                    images.add(b.fileUrl(call.intParam(key, 0)));
                }
            }
            feedback.add("images", images);
            if (!call.parent.state.has("feedback")) {
                call.parent.state.add("feedback", new JsonArray());
            }
            call.parent.state.getAsJsonArray("feedback").add(feedback);
            return feedback.get("id");
        });
        b.route("/api/ucenter/getStudent", call -> {
            JsonObject data = new JsonObject();
            data.add("userinfo", b.array(call.parent.children));
            return data;
        });
        b.route("/api/im/groupId", call -> {
            JsonObject data = new JsonObject();
            data.add("groupId", order(b, call, call.intParam("orderId", 0)).get("groupId"));
            return data;
        });
        b.route("/api/im/createOrderGroupId", call -> {
            JsonObject order = order(b, call, call.intParam("orderId", 0));
            if (order.get("groupId").getAsLong() != 0) {
                throw new Backend.Fail(400, "该订单已有群组");
            }
            order.addProperty("groupId", Long.parseLong(call.param("groupId")));
            return null;
        });
        b.route("/api/guidance/record", call -> {
            Map<Integer, JsonArray> years = new LinkedHashMap<>();
            for (JsonObject order : orders(b, call, call.intParam("studentId", 0))) {
                if (order.has("opinion")) {
                    LocalDate date = opinionDate(order);
                    JsonObject item = new JsonObject();
                    item.add("id", order.getAsJsonObject("opinion").get("id"));
                    item.addProperty("data", String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth()));
                    item.add("message", order.get("question"));
                    item.add("type", order.get("order_type"));
                    years.computeIfAbsent(date.getYear(), y -> new JsonArray()).add(item);
                }
            }
            return b.byYear(years);
        });
        b.route("/api/guidance/opinion", call -> {
            JsonObject order = opinionOrder(b, call);
            JsonObject opinion = order.getAsJsonObject("opinion");
            JsonObject child = child(call.parent, order.get("student_id").getAsInt());
            LocalDate date = opinionDate(order);
            Period age = Period.between(LocalDate.parse(child.get("birthday").getAsString()), date);
            JsonObject data = new JsonObject();
            data.add("orderId", order.get("orderid"));
            data.addProperty("date", date.toString());
            data.add("studentName", child.get("student_name"));
            data.add("sex", child.get("sex"));
            data.add("birthday", child.get("birthday"));
            data.addProperty("age", age.getYears() + "岁" + age.getMonths() + "个月");
            data.add("departmentName", opinion.get("department"));
            data.add("medicalName", order.get("expertName"));
            data.add("main_question", order.get("question"));
            data.add("diagnosis", opinion.get("diagnosis"));
            data.add("dispose_opinion", opinion.get("dispose_opinion"));
            data.addProperty("isCaseFile", opinion.get("sent").getAsBoolean() ? 1 : 0);
            return data;
        });
        b.route("/api/guidance/toTeacher", call -> {
            JsonObject order = opinionOrder(b, call);
            if (order.get("orderid").getAsInt() != call.intParam("orderId", 0)) {
                throw new Backend.Fail(400, "订单与指导意见不符");
            }
            order.getAsJsonObject("opinion").addProperty("sent", true);
            call.reply.addProperty("msg", "已发送给老师");
            return null;
        });
    }

    /** Gives the parent's child an order in each state of seed.json "mine" (the seeded parent's, or a test's). */
    public static void seedOrders(Backend b, Backend.Parent parent, int studentId) {
        JsonObject mine = b.seed.getAsJsonObject("mine");
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject seed : b.seedList(mine, "orders")) {
            JsonObject order = mine.getAsJsonArray("experts").get(seed.remove("expert").getAsInt()).getAsJsonObject().deepCopy();
            int id = b.nextId();
            long start = now - seed.remove("minutes_ago").getAsLong() * 60;
            seed.entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
            int type = order.get("order_type").getAsInt();
            int mid = order.get("mid").getAsInt();
            order.addProperty("orderid", id);
            order.addProperty("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(start * 1000)) + id);
            order.addProperty("orderFrom", type);
            order.addProperty("avator", b.placeholder("expert" + type + "_" + mid));
            order.addProperty("start_time", start);
            order.addProperty("groupId", 0);
            order.add("jiguang", user((type == 1 ? "doctor_" : "teacher_") + mid));
            order.add("jiguangHelper", user("helper_1"));
            order.addProperty("parentId", parent.id);
            order.addProperty("student_id", studentId);
            order.addProperty("describe", "");
            order.addProperty("summaryId", 0);
            if (order.has("opinion")) {
                order.getAsJsonObject("opinion").addProperty("id", b.nextId());
                order.getAsJsonObject("opinion").addProperty("sent", false);
            }
            order.addProperty("status", STATUS[status(order)]);
            b.orders.add(order);
        }
    }

    private static JsonObject user(String name) {
        JsonObject user = new JsonObject();
        user.addProperty("username", name);
        return user;
    }

    /** The parent's orders for the child, newest first, waiting ones past 30 minutes timed out. */
    private static List<JsonObject> orders(Backend b, Backend.Call call, int studentId) {
        timeOut(b);
        return b.orders.stream()
                .filter(o -> o.get("parentId").getAsInt() == call.parent.id && o.get("student_id").getAsInt() == studentId)
                .sorted(Comparator.comparingLong((JsonObject o) -> o.get("start_time").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    private static JsonObject order(Backend b, Backend.Call call, int orderId) {
        for (JsonObject order : b.orders) {
            if (order.get("orderid").getAsInt() == orderId && order.get("parentId").getAsInt() == call.parent.id) {
                timeOut(b);
                return order;
            }
        }
        throw new Backend.Fail(400, "订单不存在");
    }

    private static void timeOut(Backend b) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject order : b.orders) {
            if (status(order) == 0 && now >= order.get("start_time").getAsLong() + 1800) {
                setStatus(order, 0, 8);
            }
        }
    }

    private static JsonObject opinionOrder(Backend b, Backend.Call call) {
        JsonElement id = new JsonPrimitive(call.intParam("opinionId", 0));
        return orders(b, call, call.intParam("studentId", 0)).stream()
                .filter(o -> o.has("opinion") && o.getAsJsonObject("opinion").get("id").equals(id))
                .findFirst().orElseThrow(() -> new Backend.Fail(400, "指导意见不存在"));
    }

    private static JsonObject child(Backend.Parent parent, int studentId) {
        return parent.children.stream().filter(c -> c.get("id").getAsInt() == studentId).findFirst().orElseThrow();
    }

    /** The expert writes the opinion the day after the order. */
    private static LocalDate opinionDate(JsonObject order) {
        return Instant.ofEpochSecond(order.get("start_time").getAsLong() + 86400).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static int status(JsonObject order) {
        return order.get("use_status").getAsInt();
    }

    /** Moves the order from the status it must be in to the next; Fail otherwise. */
    private static void setStatus(JsonObject order, int from, int to) {
        if (status(order) != from) {
            throw new Backend.Fail(400, "订单" + STATUS[status(order)] + "，不能操作");
        }
        order.addProperty("use_status", to);
        order.addProperty("status", STATUS[to]);
    }

    private static boolean paid(JsonObject order) {
        int status = status(order);
        return status != 0 && status != 2 && status != 8;
    }

    private static String expertKey(JsonObject order) {
        return order.get("order_type").getAsInt() + ":" + order.get("mid").getAsInt();
    }

    /** MyExpertBean's row: the expert of the order, with how many families paid for their service. */
    private static JsonObject expert(Backend b, JsonObject order) {
        JsonObject expert = new JsonObject();
        expert.add("id", order.get("mid"));
        expert.add("order_type", order.get("order_type"));
        expert.add("avator", order.get("avator"));
        expert.add("name", order.get("expertName"));
        expert.add("job", order.get("hospitalTitle"));
        expert.addProperty("place", order.has("place") ? order.get("place").getAsString() : "");
        expert.addProperty("person_num", b.orders.stream().filter(o -> paid(o) && expertKey(o).equals(expertKey(order)))
                .map(o -> o.get("parentId").getAsInt()).distinct().count());
        return expert;
    }
}
