package com.ralratro.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The backend stand-in's class life and media endpoints (IHome's video, photos, circle, course and
 * cookbook paths). Videos and audio tracks are short WAV sine tones made here and served at
 * /files/media/ID-SECONDS.wav (the stand-in has no video encoder: a video is its sound track).
 * State per backend: videos(b), the seed's videos whose watchCount api/video/videoWatch raises, and
 * posts(b), the class circle's posts, each with its likes ({phone, name}) and comments ({id, phone,
 * name, content, time, replies: [{id, teacher, content}]}): api/circle/index answers from them and
 * api/circle/liked and api/circle/comment change them.
 */
public final class ClassLifeApi {

    private static final int CIRCLE_PAGE = 3;
    private static final Map<Backend, List<JsonObject>> VIDEOS = new WeakHashMap<>();
    private static final Map<Backend, List<JsonObject>> POSTS = new WeakHashMap<>();

    private ClassLifeApi() {
    }

    public static List<JsonObject> videos(Backend b) {
        return VIDEOS.get(b);
    }

    public static List<JsonObject> posts(Backend b) {
        return POSTS.get(b);
    }

    static void install(Backend b) {
        JsonObject seed = b.seed.getAsJsonObject("classLife");
        List<JsonObject> categories = b.seedList(seed, "categories");
        List<JsonObject> videos = b.seedList(seed, "videos");
        List<JsonObject> posts = b.seedList(seed, "posts");
        VIDEOS.put(b, videos);
        POSTS.put(b, posts);

        b.route("/api/video/categoryList", call -> b.array(categories.stream()
                .filter(c -> c.get("type").getAsInt() == call.intParam("type", 0))
                .map(c -> {
                    JsonObject item = c.deepCopy();
                    item.addProperty("image", b.placeholder("category" + c.get("id").getAsInt()));
                    item.addProperty("watchCount", videos.stream().filter(v -> v.get("categoryId").equals(c.get("id")))
                            .mapToInt(v -> v.get("watchCount").getAsInt()).sum());
                    return item;
                }).collect(Collectors.toList())));
        b.route("/api/video/videoList", call -> b.array(videos.stream()
                .filter(v -> v.get("categoryId").getAsInt() == call.intParam("categoryId", 0))
                .map(v -> {
                    JsonObject item = v.deepCopy();
                    int id = v.get("id").getAsInt();
                    int seconds = item.remove("seconds").getAsInt();
                    item.addProperty("image", b.placeholder("video" + id));
                    item.addProperty("url", b.url() + "files/media/" + id + "-" + seconds + ".wav");
                    item.addProperty("duration", String.format("%02d:%02d", seconds / 60, seconds % 60));
                    return item;
                }).collect(Collectors.toList())));
        b.route("/api/video/videoWatch", call -> {
            JsonObject video = videos.stream()
                    .filter(v -> v.get("id").getAsInt() == call.intParam("videoId", 0)
                            && v.get("categoryId").getAsInt() == call.intParam("categoryId", 0))
                    .findFirst().orElseThrow(() -> new Backend.Fail(400, "视频不存在"));
            video.addProperty("watchCount", video.get("watchCount").getAsInt() + 1);
            return null;
        });

        b.route("/api/photos/index", call -> {
            enrolled(call, "student_id");
            List<JsonObject> months = new ArrayList<>();
            for (JsonObject photo : b.seedList(seed, "photos")) {
                String date = photo.get("date").getAsString();
                String month = date.substring(0, 4) + "年" + date.substring(5, 7) + "月";
                JsonObject last = months.isEmpty() ? null : months.get(months.size() - 1);
                if (last != null && last.get("photo_date").getAsString().equals(month)) {
                    last.addProperty("total", last.get("total").getAsInt() + 1);
                } else {
                    JsonObject item = new JsonObject();
                    item.addProperty("photo_date", month);
                    item.addProperty("url", b.placeholder("photo" + photo.get("id").getAsInt()));
                    item.addProperty("total", 1);
                    months.add(item);
                }
            }
            return b.array(months);
        });
        b.route("/api/photos/detail", call -> {
            enrolled(call, "student_id");
            return b.array(b.seedList(seed, "photos").stream()
                    .filter(p -> p.get("date").getAsString().startsWith(call.param("photos_date") + "-"))
                    .map(p -> {
                        JsonObject item = new JsonObject();
                        item.addProperty("image", b.placeholder("photo" + p.get("id").getAsInt()));
                        return item;
                    }).collect(Collectors.toList()));
        });

        b.route("/api/circle/index", call -> {
            enrolled(call, "studentId");
            int topic = call.intParam("topicId", 0);
            int page = Math.max(1, call.intParam("page", 1));
            List<JsonObject> found = topic == 0 ? posts
                    : posts.stream().filter(p -> p.get("id").getAsInt() == topic).collect(Collectors.toList());
            return b.array(found.stream().skip((long) (page - 1) * CIRCLE_PAGE).limit(CIRCLE_PAGE)
                    .map(p -> topic(b, p, call.parent)).collect(Collectors.toList()));
        });
        b.route("/api/circle/liked", call -> {
            enrolled(call, "student_id");
            JsonArray likes = post(posts, call).getAsJsonArray("likes");
            JsonElement mine = find(likes, call.parent.phone);
            if (mine != null) {
                likes.remove(mine);
            } else {
                JsonObject like = new JsonObject();
                like.addProperty("phone", call.parent.phone);
                like.addProperty("name", call.parent.name);
                likes.add(like);
            }
            JsonObject data = new JsonObject();
            data.addProperty("parentName", call.parent.name);
            return data;
        });
        b.route("/api/circle/comment", call -> {
            enrolled(call, "student_id");
            JsonObject post = post(posts, call);
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Backend.Fail(400, "请输入评论内容");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", b.nextId());
            comment.addProperty("phone", call.parent.phone);
            comment.addProperty("name", call.parent.name);
            comment.addProperty("content", content.trim());
            comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.add("replies", new JsonArray());
            post.getAsJsonArray("comments").add(comment);
            return null;
        });

        b.route("/api/course/index", call -> {
            enrolled(call, "studentId");
            JsonArray week = seed.getAsJsonArray("courses");
            int day = call.intParam("week", -1);
            JsonObject data = new JsonObject();
            for (String half : new String[]{"am", "pm"}) {
                JsonArray list = new JsonArray();
                if (day >= 0 && day < week.size()) {
                    for (JsonElement e : week.get(day).getAsJsonObject().getAsJsonArray(half)) {
                        JsonObject item = new JsonObject();
                        item.add("time_quantum", e.getAsJsonObject().get("time"));
                        item.add("course_name", e.getAsJsonObject().get("name"));
                        list.add(item);
                    }
                }
                data.add(half, list);
            }
            return data;
        });
        b.route("/api/cookbook/index", call -> {
            JsonArray week = seed.getAsJsonArray("meals");
            int day = call.intParam("week", -1);
            JsonObject data = new JsonObject();
            if (day < 0 || day >= week.size()) {
                return data;
            }
            for (Map.Entry<String, JsonElement> meal : week.get(day).getAsJsonObject().entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonElement id : meal.getValue().getAsJsonArray()) {
                    JsonObject dish = b.seedList(seed, "dishes").stream().filter(d -> d.get("id").equals(id)).findFirst().get();
                    JsonObject item = new JsonObject();
                    item.add("book_id", id);
                    item.add("dishes_name", dish.get("name"));
                    item.addProperty("img_url", b.placeholder("dish" + id.getAsInt()));
                    item.add("foodPortion", dish.get("portion"));
                    list.add(item);
                }
                data.add(meal.getKey(), list);
            }
            return data;
        });
    }

    /** Checks that the parameter names the caller's child and that the child is in a class (school type 3 is not). */
    private static void enrolled(Backend.Call call, String key) {
        int id = call.intParam(key, -1);
        JsonObject child = call.parent.children.stream().filter(c -> c.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> new Backend.Fail(400, "学生不存在"));
        if (child.get("school_type").getAsInt() == 3) {
            throw new Backend.Fail(400, "尚未入园");
        }
    }

    private static JsonObject post(List<JsonObject> posts, Backend.Call call) {
        return posts.stream().filter(p -> p.get("id").getAsInt() == call.intParam("topic_id", 0)).findFirst()
                .orElseThrow(() -> new Backend.Fail(400, "动态不存在"));
    }

    private static JsonElement find(JsonArray likes, String phone) {
        for (JsonElement like : likes) {
            if (like.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return like;
            }
        }
        return null;
    }

    /** A post in ClassCircleBean.DataBean's keys, as the parent sees it. */
    private static JsonObject topic(Backend b, JsonObject post, Backend.Parent parent) {
        int id = post.get("id").getAsInt();
        JsonObject item = new JsonObject();
        item.addProperty("topicId", id);
        item.addProperty("topicAvatar", b.placeholder("teacher" + post.get("teacher").getAsString().hashCode()));
        item.add("topicUserName", post.get("teacher"));
        item.add("topicName", post.get("content"));
        item.add("topicTypeStr", post.get("type"));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= post.get("images").getAsInt(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("image", b.placeholder("post" + id + "_" + i));
            images.add(image);
        }
        item.add("topicImage", images);
        item.add("topicTime", post.get("time"));
        JsonArray likes = post.getAsJsonArray("likes");
        item.addProperty("isTopicClick", find(likes, parent.phone) != null ? 1 : 0);
        item.addProperty("clickCount", likes.size());
        List<String> names = new ArrayList<>();
        likes.forEach(like -> names.add(like.getAsJsonObject().get("name").getAsString()));
        item.addProperty("clickStr", String.join(",", names));
        JsonArray comments = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("comments")) {
            JsonObject comment = e.getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.add("id", comment.get("id"));
            reply.add("content", comment.get("content"));
            reply.add("parent_name", comment.get("name"));
            JsonArray teachers = new JsonArray();
            for (JsonElement r : comment.getAsJsonArray("replies")) {
                JsonObject teacher = new JsonObject();
                teacher.add("callback_id", r.getAsJsonObject().get("id"));
                teacher.add("callback_name", r.getAsJsonObject().get("teacher"));
                teacher.add("callback_content", r.getAsJsonObject().get("content"));
                teachers.add(teacher);
            }
            reply.add("tearchReplay", teachers);
            comments.add(reply);
        }
        item.addProperty("commentCount", comments.size());
        item.add("commentReply", comments);
        return item;
    }

    /** The WAV at /files/media/ID-SECONDS.wav: 8 kHz 8-bit mono, a sine tone whose pitch follows ID; null for another name. */
    static byte[] wav(String path) {
        Matcher m = Pattern.compile("/files/media/(\\d+)-(\\d+)\\.wav").matcher(path);
        if (!m.matches()) {
            return null;
        }
        int rate = 8000;
        int samples = rate * Integer.parseInt(m.group(2));
        double hz = 220 + 20 * (Integer.parseInt(m.group(1)) % 20);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return wav.array();
    }
}
