/*
 * Part of the stand-in server (see StandInServer): the content API of com.caldania.wisdomhill.api.Api
 * and the word API of com.caldania.bishun.api.Api, answered from the categories, stories, chosen and
 * latest lists, unread times, slides and words of the data file.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Json;

class Content {

    /** Every category by id, with parentCategoryId set; top-level ones also by their path. */
    private final Map<String, JsonObject> categories = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> stories;
    private final Map<String, JsonObject> words;
    private final JsonObject data;

    Content(JsonObject data) {
        this.data = data;
        for (JsonObject top : Json.objects(data, "categories")) {
            index(top, null);
        }
        stories = Json.byId(Json.objects(data, "stories"), "id");
        words = Json.byId(Json.objects(data, "words"), "zi");
    }

    private void index(JsonObject category, String parentId) {
        if (parentId != null) {
            category.addProperty("parentCategoryId", parentId);
        }
        categories.put(Json.str(category, "categoryId"), category);
        for (JsonObject sub : Json.objects(category, "subCategories")) {
            index(sub, Json.str(category, "categoryId"));
        }
    }

    /** A story as the app reads it: its words in full and its category's name as cpath. */
    private JsonObject story(JsonObject story) {
        JsonObject out = Json.copy(story, "words");
        JsonArray storyWords = new JsonArray();
        if (story.has("words")) {
            for (JsonElement zi : story.getAsJsonArray("words")) {
                JsonObject word = words.get(zi.getAsString());
                if (word != null) {
                    storyWords.add(word);
                }
            }
        }
        out.add("words", storyWords);
        JsonObject category = categories.get(Json.str(story, "category"));
        if (!out.has("cpath") && category != null) {
            out.addProperty("cpath", Json.str(category, "category"));
        }
        return out;
    }

    private JsonArray stories(Iterable<? extends JsonElement> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject story = stories.get(id.getAsString());
            if (story != null) {
                out.add(story(story));
            }
        }
        return out;
    }

    /** The stories of the comma-separated ids, in that order. */
    JsonObject articles(Call call) {
        List<JsonElement> ids = new ArrayList<JsonElement>();
        for (String id : call.p("ids").split(",")) {
            ids.add(new JsonPrimitive(id.trim()));
        }
        return Json.datas(stories(ids));
    }

    JsonObject chosen(Call call) {
        List<JsonElement> ids = new ArrayList<JsonElement>();
        for (JsonElement id : data.getAsJsonArray("chosen")) {
            ids.add(id);
        }
        return Json.datas(stories(Json.page(ids, call.group(1), call.group(2))));
    }

    JsonObject unread() {
        return Json.datas(data.get("unread"));
    }

    /** The stories of one category. */
    JsonObject stories(String categoryId) {
        if (!categories.containsKey(categoryId)) {
            return Json.fail("没有这个分类");
        }
        JsonArray out = new JsonArray();
        for (JsonObject story : stories.values()) {
            if (Json.str(story, "category").equals(categoryId)) {
                out.add(story(story));
            }
        }
        return Json.datas(out);
    }

    JsonObject word(String zi) {
        JsonObject word = words.get(zi);
        return word == null ? Json.fail("没有查到这个字") : Json.datas(word);
    }

    JsonObject category(String id) {
        JsonObject category = categories.get(id);
        return category == null ? Json.fail("没有这个分类") : Json.datas(category);
    }

    /** The top-level category of a menu path (e.g. "story") with all its sub-categories. */
    JsonObject blocks(String path) {
        for (JsonObject category : categories.values()) {
            if (Json.str(category, "path").equals(path)) {
                return Json.datas(category);
            }
        }
        return Json.fail("没有这个分类");
    }

    JsonObject categoryInfo(String id) {
        JsonObject category = categories.get(id);
        if (category == null) {
            return Json.fail("没有这个分类");
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", Json.str(category, "category"));
        return Json.datas(info);
    }

    JsonObject latest() {
        JsonArray out = new JsonArray();
        for (JsonObject group : Json.objects(data, "latest")) {
            JsonObject latest = Json.copy(group, "stories");
            latest.add("stories", stories(group.getAsJsonArray("stories")));
            out.add(latest);
        }
        return Json.datas(out);
    }

    /** Counts a visit of a story: true when the story is known. */
    JsonElement visitlog(String type, String articleId) {
        JsonObject story = stories.get(articleId);
        if (story == null) {
            return Json.bool(false);
        }
        story.addProperty("views", String.valueOf(Json.toInt(Json.str(story, "views"), 0) + 1));
        return Json.bool(true);
    }

    /** The slides; their images and web pages as absolute URLs, as the banner shows them as they are. */
    JsonObject slides(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject slide : Json.objects(data, "slides")) {
            JsonObject copy = Json.copy(slide);
            copy.addProperty("img", call.absolute(Json.str(slide, "img")));
            if (Json.str(slide, "type").equals("web")) {
                copy.addProperty("url", call.absolute(Json.str(slide, "url")));
            }
            out.add(copy);
        }
        return Json.datas(out);
    }
}
