package com.ralratro.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The backend stand-in's expert, order and payment endpoints (IHome's medical, education, comment,
 * order and pay paths). Experts are seeded under "experts": medical ones (by mid, in a department)
 * and education ones (by eid, for age ranges); id 0 of a department or an age means all. Reviews
 * are kept in the seed's "experts"."reviews" array, each {orderType (1 medical, 2 education), mid,
 * parentName, star, evaluateContent, createTime, and avator if the reviewer has one}, newest last:
 * whoever adds a review appends there. The details answer the child's latest assessment as
 * summaryId (AssessmentApi.latestSummaryId, 0 if none).
 * An order is placed unpaid for one of the parent's children; payment is a billing service that
 * only answers the signing data here and never marks an order paid.
 */
final class ExpertApi {

    private ExpertApi() {
    }

    static void install(Backend b) {
        JsonObject seed = b.seed.getAsJsonObject("experts");

        b.route("/api/medical/department", call -> seed.getAsJsonArray("departments"));
        b.route("/api/medical/index", call -> {
            int department = call.intParam("departmentId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject expert : b.seedList(seed, "medical")) {
                if (department == 0 || expert.get("departmentId").getAsInt() == department) {
                    list.add(row(b, seed, expert, 1));
                }
            }
            return b.array(sorted(list, call));
        });
        b.route("/api/medical/detail", call -> {
            JsonObject expert = expert(seed, 1, call.intParam("mid", 0));
            JsonObject data = detail(b, seed, expert, 1, call);
            data.addProperty("room", department(seed, expert.get("departmentId").getAsInt()));
            data.addProperty("job", expert.get("job").getAsString());
            return data;
        });

        b.route("/api/education/symptom", call -> seed.getAsJsonArray("ages"));
        b.route("/api/education/index", call -> {
            int age = call.intParam("age_id", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject expert : b.seedList(seed, "education")) {
                if (age == 0 || expert.getAsJsonArray("ages").contains(new JsonPrimitive(age))) {
                    list.add(row(b, seed, expert, 2));
                }
            }
            return b.array(sorted(list, call));
        });
        b.route("/api/education/detail", call -> {
            JsonObject expert = expert(seed, 2, call.intParam("eid", 0));
            JsonObject data = detail(b, seed, expert, 2, call);
            data.addProperty("place", expert.get("place").getAsString());
            data.addProperty("work_status", expert.get("work_status").getAsInt());
            return data;
        });

        b.route("/api/comment/index", call ->
                b.array(reviews(b, seed, call.intParam("orderType", 0), call.intParam("mid", 0))));

        b.route("/api/medical/order", call -> order(b, seed, 1, call));
        b.route("/api/education/order", call -> order(b, seed, 2, call));

        b.route("/api/pay/alipay_dopay", call -> {
            JsonObject order = unpaid(b, call);
            String biz = "{\"out_trade_no\":\"" + order.get("orderSn").getAsString()
                    + "\",\"total_amount\":\"" + String.format("%.2f", order.get("total_price").getAsDouble())
                    + "\",\"subject\":\"" + order.get("expertName").getAsString() + "咨询\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String content = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "&version=1.0";
            JsonObject data = new JsonObject();
            // The sign appended here is the hex SHA-256 of the content string, made with no key,
            // and the app_id in the content is a fixed value. Alipay's app pay expects, for
            // sign_type RSA2, a base64 SHA256withRSA signature made with the merchant's private
            // key.
            data.addProperty("sign", content + "&sign=" + digest(content));
            return data;
        });
        b.route("/api/wxpay/weChat", call -> {
            JsonObject order = unpaid(b, call);
            JsonObject data = new JsonObject();
            data.addProperty("partnerid", "1900000109");
            data.addProperty("prepayid", "wx" + order.get("orderSn").getAsString());
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", digest(order.get("orderSn").getAsString() + System.nanoTime()).substring(0, 32));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is the first 32 hex digits of a SHA-256 of this object's JSON text,
            // uppercased and made with no key, and the partnerid is a fixed value. WeChat Pay
            // instead signs the sorted key=value pairs together with the merchant's API key.
            data.addProperty("sign", digest(data.toString()).substring(0, 32).toUpperCase());
            return data;
        });
    }

    /** The seeded expert of the kind (1 medical by mid, 2 education by eid). */
    private static JsonObject expert(JsonObject seed, int kind, int id) {
        for (JsonElement e : seed.getAsJsonArray(kind == 1 ? "medical" : "education")) {
            if (e.getAsJsonObject().get(kind == 1 ? "mid" : "eid").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(400, "专家不存在");
    }

    private static String department(JsonObject seed, int id) {
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            if (e.getAsJsonObject().get("departmentId").getAsInt() == id) {
                return e.getAsJsonObject().get("departmentName").getAsString();
            }
        }
        return "";
    }

    /** The expert's tags as the beans read them: [{symptom}] for doctors, [{age}] for education experts. */
    private static JsonArray tags(JsonObject seed, JsonObject expert, int kind) {
        JsonArray tags = new JsonArray();
        if (kind == 1) {
            for (JsonElement s : expert.getAsJsonArray("symptom")) {
                JsonObject tag = new JsonObject();
                tag.add("symptom", s);
                tags.add(tag);
            }
        } else {
            for (JsonElement age : seed.getAsJsonArray("ages")) {
                if (expert.getAsJsonArray("ages").contains(age.getAsJsonObject().get("age_id"))) {
                    JsonObject tag = new JsonObject();
                    tag.add("age", age.getAsJsonObject().get("age"));
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /** A list row (MedicalExpertBean / EducationExpertBean). */
    private static JsonObject row(Backend b, JsonObject seed, JsonObject expert, int kind) {
        int id = expert.get(kind == 1 ? "mid" : "eid").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty(kind == 1 ? "mid" : "eid", id);
        row.addProperty("avator", avatar(b, kind, id));
        for (String key : new String[]{"name", "job", "is_auth", "place", "charge", "person_num"}) {
            row.add(key, expert.get(key));
        }
        row.add("symptom", tags(seed, expert, kind));
        row.addProperty("evaluationCount", reviews(b, seed, kind, id).size());
        return row;
    }

    /** Recommended order (the seed's) unless order is 1: most served first. */
    private static List<JsonObject> sorted(List<JsonObject> list, Backend.Call call) {
        if (call.intParam("order", 0) == 1) {
            list.sort(Comparator.comparingInt((JsonObject o) -> o.get("person_num").getAsInt()).reversed());
        }
        return list;
    }

    /** The fields both details pages read, with the child's latest assessment (summaryId, 0 if none). */
    private static JsonObject detail(Backend b, JsonObject seed, JsonObject expert, int kind, Backend.Call call) {
        int id = expert.get(kind == 1 ? "mid" : "eid").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("summaryId", AssessmentApi.latestSummaryId(call.parent, call.intParam("student_id", 0)));
        data.addProperty("avator", avatar(b, kind, id));
        data.add("name", expert.get("name"));
        data.add("introduce", expert.get("introduce"));
        data.add("symptom", tags(seed, expert, kind));
        List<JsonObject> reviews = reviews(b, seed, kind, id);
        data.add("evaluation", b.array(reviews.subList(0, Math.min(2, reviews.size()))));
        for (String key : new String[]{"is_auth", "appointed", "total", "worktime", "status", "appoint_id"}) {
            data.add(key, expert.get(key));
        }
        data.addProperty("charge", String.format("%.2f", expert.get("charge").getAsDouble()));
        return data;
    }

    /** The reviews of one expert, newest first (ExpertCommentBean). */
    private static List<JsonObject> reviews(Backend b, JsonObject seed, int orderType, int mid) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = seed.getAsJsonArray("reviews");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject review = all.get(i).getAsJsonObject();
            if (review.get("orderType").getAsInt() == orderType && review.get("mid").getAsInt() == mid) {
                JsonObject row = new JsonObject();
                row.addProperty("avator", review.has("avator") ? review.get("avator").getAsString() : b.placeholder("reviewer" + i));
                for (String key : new String[]{"star", "parentName", "evaluateContent", "createTime"}) {
                    row.add(key, review.get(key));
                }
                list.add(row);
            }
        }
        return list;
    }

    private static String avatar(Backend b, int kind, int id) {
        return b.placeholder((kind == 1 ? "doctor" : "teacher") + id);
    }

    private static JsonObject child(Backend.Parent parent, int id) {
        return parent.children.stream().filter(c -> c.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    /** Places an unpaid order with the expert (id) for the child and answers its order number. */
    private static JsonObject order(Backend b, JsonObject seed, int kind, Backend.Call call) {
        JsonObject expert = expert(seed, kind, call.intParam("id", 0));
        if (expert.get("status").getAsInt() != 1) {
            throw new Backend.Fail(400, "该专家暂不接单");
        }
        if (expert.get("appoint_id").getAsInt() != call.intParam("appoint_id", 0)) {
            throw new Backend.Fail(400, "预约信息已变更，请重新进入");
        }
        int studentId = call.intParam("student_id", 0);
        if (child(call.parent, studentId) == null) {
            throw new Backend.Fail(400, "孩子不存在");
        }
        String question = call.param("question");
        if (question == null || question.trim().isEmpty()) {
            throw new Backend.Fail(400, "请输入咨询问题");
        }
        long now = System.currentTimeMillis() / 1000;
        int orderId = b.nextId();
        int expertId = expert.get(kind == 1 ? "mid" : "eid").getAsInt();
        JsonObject order = new JsonObject();
        order.addProperty("orderid", orderId);
        order.addProperty("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + orderId);
        order.addProperty("order_type", kind);
        order.addProperty("orderFrom", call.intParam("school_type", 0));
        order.addProperty("mid", expertId);
        order.addProperty("avator", avatar(b, kind, expertId));
        order.add("expertName", expert.get("name"));
        order.addProperty("hospitalTitle", expert.get("place").getAsString() + " " + expert.get("job").getAsString());
        order.addProperty("total_price", expert.get("charge").getAsDouble() * Math.max(1, call.intParam("total_num", 1)));
        order.addProperty("use_status", 0);
        order.addProperty("status", "等待支付");
        order.addProperty("start_time", now);
        order.addProperty("currTime", now);
        order.addProperty("groupId", 0L);
        JsonObject jiguang = new JsonObject();
        jiguang.addProperty("username", (kind == 1 ? "medical_" : "education_expert_") + expertId);
        order.add("jiguang", jiguang);
        JsonObject helper = new JsonObject();
        helper.addProperty("username", "helper_1");
        order.add("jiguangHelper", helper);
        order.addProperty("parentId", call.parent.id);
        order.addProperty("student_id", studentId);
        order.addProperty("question", question);
        order.addProperty("describe", call.param("describe") == null ? "" : call.param("describe"));
        order.addProperty("summaryId", call.intParam("summaryId", 0));
        order.addProperty("payType", "");
        b.orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderSn", order.get("orderSn").getAsString());
        return data;
    }

    /** This parent's order by order_sn, still waiting to be paid. */
    private static JsonObject unpaid(Backend b, Backend.Call call) {
        for (JsonObject order : b.orders) {
            if (order.get("orderSn").getAsString().equals(call.param("order_sn"))
                    && order.get("parentId").getAsInt() == call.parent.id) {
                if (order.get("use_status").getAsInt() != 0) {
                    throw new Backend.Fail(400, "订单不是待支付状态");
                }
                return order;
            }
        }
        throw new Backend.Fail(400, "订单不存在");
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
