package com.ralratro.app.server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The backend stand-in's home tab endpoints (IHome's index, articles, sign-in and morning check).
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
            data.add("article", b.array(articles(b, call.parent, 0)));
            data.add("userinfo", b.array(call.parent.children));
            return data;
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
}
