package com.ralratro.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's home tab endpoints (IHome's index, articles, sign-in, morning check and
 * medical guidance). Per parent: state "collected" (a JsonArray of article ids, most recent last)
 * and "articleFrom" (where the shown batch of articles starts). Sign-in days and morning checks
 * are seeded per child id; a sign-in day is seeded as days before today.
 */
final class HomeApi {

    private HomeApi() {
    }

    static void install(Backend b) {
        JsonObject home = b.seed.getAsJsonObject("home");
        b.route("/api/index/index", call -> {
            JsonObject data = new JsonObject();
            List<JsonObject> banners = b.seedList(home, "banners");
            banners.forEach(banner -> banner.addProperty("url", b.placeholder(banner.get("url").getAsString())));
            data.add("banner", b.array(banners));
            call.parent.state.addProperty("articleFrom", 0);
            data.add("article", b.array(articles(b, call.parent, 0)));
            data.add("userinfo", b.array(call.parent.children));
            return data;
        });
        b.route("/api/index/refresh", call -> {
            // The next batch of three after the one shown, back to the first after the last.
            int from = call.parent.state.has("articleFrom") ? call.parent.state.get("articleFrom").getAsInt() + 3 : 0;
            if (from >= home.getAsJsonArray("articles").size()) {
                from = 0;
            }
            call.parent.state.addProperty("articleFrom", from);
            JsonObject data = new JsonObject();
            data.add("article", b.array(articles(b, call.parent, from)));
            return data;
        });
        b.route("/api/index/articleCollect", call -> {
            JsonPrimitive id = new JsonPrimitive(call.intParam("articleId", -1));
            if (!b.seedList(home, "articles").stream().anyMatch(a -> a.get("id").equals(id))) {
                throw new Backend.Fail(400, "文章不存在");
            }
            if (!call.parent.state.has("collected")) {
                call.parent.state.add("collected", new JsonArray());
            }
            JsonArray collected = call.parent.state.getAsJsonArray("collected");
            boolean collect = !collected.remove(id);
            if (collect) {
                collected.add(id);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", collect ? 1 : 0);
            return data;
        });
        b.route("/api/signed/index", call -> {
            JsonObject child = child(call);
            String month = call.param("nowtime");
            LocalDate today = LocalDate.now();
            List<JsonObject> days = new ArrayList<>();
            JsonArray seeded = home.getAsJsonObject("signed").getAsJsonArray(child.get("id").getAsString());
            for (JsonElement e : seeded == null ? new JsonArray() : seeded) {
                LocalDate date = today.minusDays(e.getAsJsonObject().get("daysAgo").getAsInt());
                if (date.toString().startsWith(month + "-")) {
                    JsonObject day = new JsonObject();
                    day.addProperty("attendance_date", date.toString());
                    day.add("type", e.getAsJsonObject().get("type"));
                    days.add(0, day);
                }
            }
            return b.array(days);
        });
        b.route("/api/measure/morningCheck", call -> {
            JsonObject child = child(call);
            JsonObject check = home.getAsJsonObject("morningChecks").getAsJsonObject(child.get("id").getAsString());
            if (check == null) {
                return null;
            }
            JsonObject data = check.deepCopy();
            String avatar = child.get("avator").getAsString();
            data.addProperty("avatorUrl", avatar.isEmpty() ? b.placeholder("child" + child.get("id").getAsInt()) : avatar);
            data.add("name", child.get("student_name"));
            Period age = Period.between(LocalDate.parse(child.get("birthday").getAsString()), LocalDate.now());
            data.addProperty("age", age.getYears() + "岁" + age.getMonths() + "个月");
            data.addProperty("temperatureStatus", Double.parseDouble(check.get("temperature").getAsString()) < 37.3 ? 1 : 2);
            for (String image : new String[]{"morningCheckImage", "handCheckImage", "mouthCheckImage"}) {
                data.addProperty(image, b.placeholder(image + child.get("id").getAsInt()));
            }
            return data;
        });
        b.route("/api/measure/category", call -> {
            List<JsonObject> categories = b.seedList(home, "medicalCategories");
            categories.forEach(c -> c.addProperty("thumb", b.placeholder("medical" + c.get("id").getAsInt())));
            return b.array(categories);
        });
        b.route("/api/measure/list", call -> {
            int category = call.intParam("cate_id", -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject article : b.seedList(home, "medicalArticles")) {
                if (article.get("cate_id").getAsInt() == category) {
                    JsonObject item = new JsonObject();
                    item.add("id", article.get("id"));
                    item.addProperty("thumb", b.placeholder("medicalArticle" + article.get("id").getAsInt()));
                    item.add("title", article.get("title"));
                    item.add("area", article.get("area"));
                    list.add(item);
                }
            }
            return b.array(list);
        });
        b.route("/api/measure/detail", call -> {
            int id = call.intParam("aid", -1);
            for (JsonObject article : b.seedList(home, "medicalArticles")) {
                if (article.get("id").getAsInt() == id) {
                    JsonObject data = new JsonObject();
                    data.add("title", article.get("title"));
                    data.addProperty("content", "<p>" + article.get("content").getAsString() + "</p>");
                    return data;
                }
            }
            throw new Backend.Fail(400, "文章不存在");
        });
    }

    /** A page of three seed articles from the given offset, with this parent's collect status. */
    static List<JsonObject> articles(Backend b, Backend.Parent parent, int from) {
        List<JsonObject> all = b.seedList(b.seed.getAsJsonObject("home"), "articles");
        List<JsonObject> page = all.subList(Math.min(from, all.size()), Math.min(from + 3, all.size()));
        for (JsonObject article : page) {
            article.addProperty("thumb", b.placeholder("article" + article.get("id").getAsInt()));
            article.addProperty("author_avator", b.placeholder("author" + article.get("id").getAsInt()));
            boolean collected = parent.state.has("collected")
                    && parent.state.getAsJsonArray("collected").contains(article.get("id"));
            article.addProperty("collectStatus", collected ? 1 : 0);
        }
        return page;
    }

    /** The calling parent's child named by the id (or studentId) parameter. */
    private static JsonObject child(Backend.Call call) {
        int id = call.params.containsKey("id") ? call.intParam("id", -1) : call.intParam("studentId", -1);
        return call.parent.children.stream().filter(c -> c.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> new Backend.Fail(400, "孩子信息有误"));
    }
}
