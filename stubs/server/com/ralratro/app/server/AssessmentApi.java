/*
 * save fails unless each question of the stage has a given answer whose answerId is one of that
 * question's options, then sums the option scores against a full mark of twice the question count:
 * with 10 questions, 16 of 20 meets 16*5 >= 80 and rates 发育良好, while 12 meets only 12*2 >= 20 and
 * rates 需要关注. AccountApi.install must have run first, since the seeded summaries are filed under
 * parents found by phone. History walks the summaries from the end, so newest first, grouping them
 * by the year at the start of time.
 */
package com.ralratro.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's assessment and screening endpoints (IHome's answer, screen and guidance video paths).
 * The milestone questionnaire of a child is the seed's stage (month) nearest below the child's age;
 * the answers of a question are the seed's options, numbered questionsId * 10 + 1, 2, 3. Each
 * submitted questionnaire becomes a summary kept in the parent's state under "summaries".
 */
final class AssessmentApi {

    private AssessmentApi() {
    }

    static void install(Backend b) {
        JsonObject seed = b.seed.getAsJsonObject("assessment");
        b.route("/api/answer/index", call -> {
            int stage = stage(seed, "questions", ageMonths(child(call)));
            JsonObject data = new JsonObject();
            data.addProperty("studentAgeMonth", stage);
            data.add("questionsList", b.array(questions(b, seed, stage)));
            return data;
        });
        for (JsonObject seeded : b.seedList(seed, "summaries")) {
            save(b, seed, AccountApi.find(b, seeded.get("phone").getAsString()), seeded.get("studentId").getAsInt(),
                    seeded.get("month").getAsInt(), seeded.getAsJsonArray("answers"), seeded.get("time").getAsString());
        }
        b.route("/api/answer/saveMilepost", call -> {
            JsonObject data = new JsonObject();
            data.add("summaryId", save(b, seed, call.parent, child(call).get("id").getAsInt(), call.intParam("studentAgeMonth", 0),
                    JsonParser.parseString(call.param("question")).getAsJsonArray(), LocalDateTime.now().withNano(0).toString()).get("summaryId"));
            return data;
        });
        b.route("/api/answer/history", call -> {
            int studentId = child(call).get("id").getAsInt();
            Map<String, JsonArray> years = new LinkedHashMap<>();
            JsonArray all = summaries(call.parent);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject summary = all.get(i).getAsJsonObject();
                if (summary.get("studentId").getAsInt() == studentId) {
                    String time = summary.get("time").getAsString();
                    JsonObject item = new JsonObject();
                    item.add("summaryId", summary.get("summaryId"));
                    item.addProperty("month", time.substring(5, 10));
                    item.add("name", summary.get("name"));
                    years.computeIfAbsent(time.substring(0, 4), k -> new JsonArray()).add(item);
                }
            }
            return b.byYear(years);
        });
        b.route("/api/answer/milepostTarget", call -> {
            int stage = stage(seed, "months", ageMonths(child(call)));
            JsonArray monthList = new JsonArray();
            JsonObject detail = new JsonObject();
            for (JsonObject month : b.seedList(seed, "months")) {
                if (month.get("month").getAsInt() == stage) {
                    detail.addProperty("content", page(month.get("monthName").getAsString(), month));
                }
                month.remove("month");
                month.remove("content");
                monthList.add(month);
            }
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            data.add("monthList", monthList);
            return data;
        });
        b.route("/api/answer/milepostMonthTarget", call -> content(b, seed, "months", "monthId", call.intParam("monthId", 0), "monthName"));
        b.route("/api/screen/getCategory", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject category : b.seedList(seed, "categories")) {
                if (category.get("type").getAsInt() == call.intParam("type", 0)
                        && category.get("parentId").getAsInt() == call.intParam("categoryId", 0)) {
                    JsonObject item = new JsonObject();
                    item.add("id", category.get("id"));
                    item.add("categoryName", category.get("categoryName"));
                    item.addProperty("imageUrl", b.placeholder("screen" + category.get("id").getAsInt()));
                    list.add(item);
                }
            }
            return b.array(list);
        });
        b.route("/api/screen/getContent", call -> content(b, seed, "categories", "id", call.intParam("categoryId", 0), "categoryName"));
        b.route("/api/video/guidanceList", call -> {
            Period age = Period.between(LocalDate.parse(child(call).get("birthday").getAsString()), LocalDate.now());
            JsonObject studentAge = new JsonObject();
            studentAge.addProperty("year", age.getYears());
            studentAge.addProperty("month", age.getMonths());
            studentAge.addProperty("day", age.getDays());
            List<JsonObject> videos = b.seedList(seed, "videos");
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).addProperty("image", b.placeholder("guide" + (i + 1)));
                videos.get(i).addProperty("videoUrl", b.url() + "files/media/" + (i + 1) + "-10.wav");
            }
            JsonObject data = new JsonObject();
            data.add("studentAge", studentAge);
            data.add("videoList", b.array(videos));
            return data;
        });
    }

    /**
     * Keeps the answers (questionsId, answerId, notes) to every question of the stage as a new
     * summary, scored with the seed's scores of the chosen answers.
     */
    private static JsonObject save(Backend b, JsonObject seed, Backend.Parent parent, int studentId, int stage, JsonArray given, String time) {
        List<JsonObject> questions = questions(b, seed, stage);
        if (questions.isEmpty()) {
            throw new Backend.Fail(400, "没有该月龄的题目");
        }
        JsonArray answers = new JsonArray();
        int score = 0;
        for (JsonObject question : questions) {
            JsonObject answer = null;
            for (JsonElement e : given) {
                if (e.getAsJsonObject().get("questionsId").getAsInt() == question.get("questionsId").getAsInt()) {
                    answer = e.getAsJsonObject();
                }
            }
            if (answer == null) {
                throw new Backend.Fail(400, "请回答全部题目");
            }
            JsonObject option = null;
            for (JsonElement o : question.getAsJsonArray("answerList")) {
                if (o.getAsJsonObject().get("answerId").getAsInt() == answer.get("answerId").getAsInt()) {
                    option = o.getAsJsonObject();
                }
            }
            if (option == null) {
                throw new Backend.Fail(400, "答案无效");
            }
            answer.add("categoryName", question.get("categoryName"));
            answer.add("score", option.get("score"));
            score += option.get("score").getAsInt();
            answers.add(answer);
        }
        int full = 2 * questions.size();
        String result = score * 5 >= full * 4 ? "发育良好" : score * 2 >= full ? "需要关注" : "建议就医评估";
        JsonObject summary = new JsonObject();
        summary.addProperty("summaryId", b.nextId());
        summary.addProperty("studentId", studentId);
        summary.addProperty("month", stage);
        summary.addProperty("time", time);
        summary.addProperty("score", score);
        summary.addProperty("name", stage + "月龄里程碑 得分" + score + "/" + full + " " + result);
        summary.add("answers", answers);
        summaries(parent).add(summary);
        return summary;
    }

    /** The newest summary id of the parent's child, 0 when the child has none (for the expert pages). */
    static int latestSummaryId(Backend.Parent parent, int studentId) {
        int id = 0;
        for (JsonElement e : summaries(parent)) {
            if (e.getAsJsonObject().get("studentId").getAsInt() == studentId) {
                id = e.getAsJsonObject().get("summaryId").getAsInt();
            }
        }
        return id;
    }

    private static JsonArray summaries(Backend.Parent parent) {
        if (!parent.state.has("summaries")) {
            parent.state.add("summaries", new JsonArray());
        }
        return parent.state.getAsJsonArray("summaries");
    }

    private static JsonObject child(Backend.Call call) {
        int id = call.intParam("studentId", 0);
        return call.parent.children.stream().filter(c -> c.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> new Backend.Fail(400, "孩子不存在"));
    }

    private static int ageMonths(JsonObject child) {
        return (int) Period.between(LocalDate.parse(child.get("birthday").getAsString()), LocalDate.now()).toTotalMonths();
    }

    /** The greatest stage month of the seed list that the age has reached, else the smallest. */
    private static int stage(JsonObject seed, String key, int age) {
        int best = Integer.MAX_VALUE;
        int reached = -1;
        for (JsonElement e : seed.getAsJsonArray(key)) {
            int month = e.getAsJsonObject().get("month").getAsInt();
            best = Math.min(best, month);
            reached = month <= age ? Math.max(reached, month) : reached;
        }
        return reached >= 0 ? reached : best;
    }

    private static List<JsonObject> questions(Backend b, JsonObject seed, int stage) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject question : b.seedList(seed, "questions")) {
            if (question.remove("month").getAsInt() == stage) {
                List<JsonObject> options = b.seedList(seed, "options");
                for (int i = 0; i < options.size(); i++) {
                    options.get(i).addProperty("answerId", question.get("questionsId").getAsInt() * 10 + i + 1);
                }
                question.add("answerList", b.array(options));
                list.add(question);
            }
        }
        return list;
    }

    /** The page (an HTML body, as the app's LOADTYPE_DATA screens show it) of one seed item. */
    private static JsonObject content(Backend b, JsonObject seed, String key, String idKey, int id, String titleKey) {
        for (JsonObject item : b.seedList(seed, key)) {
            if (item.get(idKey).getAsInt() == id && item.has("content")) {
                JsonObject data = new JsonObject();
                data.addProperty("content", page(item.get(titleKey).getAsString(), item));
                return data;
            }
        }
        throw new Backend.Fail(400, "内容不存在");
    }

    private static String page(String title, JsonObject item) {
        return "<h3>" + title + "</h3><p>" + item.get("content").getAsString() + "</p>";
    }
}
