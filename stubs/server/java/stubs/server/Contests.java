/*
 * Part of the stand-in server (see StandInServer): the contest API of library.bestvee.activity.api.Api
 * (contests, works, votes, publishing and deleting works), from the contests, works and votes of the
 * data file. A contest's status comes from its dates; a work's likeCount from its votes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Json;
import stubs.server.StandInServer.Upload;

class Contests {

    static final int CODE_VOTED_ACCOUNT = 30001;
    static final int CODE_VOTED_DEVICE_ID = 30002;
    static final int CODE_OUT_OF_ACTIVITY_TIME = 50001;

    private final Accounts accounts;
    private final Map<String, JsonObject> contests;
    private final List<JsonObject> works;
    private final List<JsonObject> votes;
    /** Images of published works, by path. */
    final Map<String, Upload> uploads = new HashMap<String, Upload>();

    Contests(JsonObject data, Accounts accounts) {
        this.accounts = accounts;
        contests = Json.byId(Json.objects(data, "contests"), "id");
        works = Json.objects(data, "works");
        votes = Json.objects(data, "votes");
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** "PRE" before the start, "END" after the end, else "ING". */
    static String status(JsonObject contest) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            if (now.before(format.parse(Json.str(contest, "startTime")))) {
                return "PRE";
            }
            return now.after(format.parse(Json.str(contest, "endTime"))) ? "END" : "ING";
        } catch (ParseException e) {
            return "END";
        }
    }

    private JsonObject work(String id) {
        for (JsonObject work : works) {
            if (Json.str(work, "id").equals(id)) {
                return work;
            }
        }
        return null;
    }

    private int likes(JsonObject work) {
        int count = 0;
        for (JsonObject vote : votes) {
            if (Json.str(vote, "workId").equals(Json.str(work, "id"))) {
                count++;
            }
        }
        return count;
    }

    private JsonObject vote(JsonObject work, String field, String value) {
        for (JsonObject vote : votes) {
            if (Json.str(vote, "workId").equals(Json.str(work, "id")) && Json.str(vote, field).equals(value)) {
                return vote;
            }
        }
        return null;
    }

    /** A contest's reviewed works, newest first. */
    private List<JsonObject> shown(String contestId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject work : works) {
            if (Json.str(work, "toupiaoId").equals(contestId) && Json.str(work, "checked").equals("2")) {
                list.add(work);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.str(b, "created").compareTo(Json.str(a, "created"));
            }
        });
        return list;
    }

    /** A contest's reviewed works, most liked first (the earlier one first on a tie). */
    private List<JsonObject> ranked(String contestId) {
        List<JsonObject> list = shown(contestId);
        Collections.reverse(list);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return likes(b) - likes(a);
            }
        });
        return list;
    }

    /** How many votes a work is behind the one ranked just before it; 0 for the first. */
    private int distance(JsonObject work) {
        List<JsonObject> ranked = ranked(Json.str(work, "toupiaoId"));
        int index = ranked.indexOf(work);
        return index > 0 ? likes(ranked.get(index - 1)) - likes(work) : 0;
    }

    /** A work as the app reads it; val is "add" when the viewer has voted for it. */
    private JsonObject workJson(JsonObject work, String viewerId) {
        JsonObject out = Json.copy(work);
        JsonObject user = accounts.users.get(Json.str(work, "uid"));
        for (String name : new String[]{"nickname", "realname", "avatar"}) {
            out.addProperty(name, user == null ? "" : Json.str(user, name));
        }
        JsonObject contest = contests.get(Json.str(work, "toupiaoId"));
        out.addProperty("status", contest == null ? "END" : status(contest));
        out.addProperty("likeCount", String.valueOf(likes(work)));
        out.addProperty("distance", Json.str(work, "checked").equals("2") ? String.valueOf(distance(work)) : "");
        out.addProperty("val", !viewerId.isEmpty() && vote(work, "userId", viewerId) != null
                ? "add" : "subtract");
        return out;
    }

    private JsonArray worksJson(List<JsonObject> list, String viewerId) {
        JsonArray out = new JsonArray();
        for (JsonObject work : list) {
            out.add(workJson(work, viewerId));
        }
        return out;
    }

    JsonObject list() {
        JsonArray list = new JsonArray();
        for (JsonObject contest : contests.values()) {
            JsonObject entity = Json.copy(contest, "image", "link");
            List<JsonObject> shown = shown(Json.str(contest, "id"));
            entity.addProperty("status", status(contest));
            entity.addProperty("joinCount", String.valueOf(shown.size()));
            JsonArray images = new JsonArray();
            for (JsonObject work : shown.subList(0, Math.min(3, shown.size()))) {
                images.add(work.get("image"));
            }
            if (images.size() > 0) {
                entity.add("image", images);
            }
            list.add(entity);
        }
        JsonObject json = Json.ok();
        json.add("list", list);
        return json;
    }

    JsonObject summary(String id) {
        JsonObject contest = contests.get(id);
        if (contest == null) {
            return Json.fail("没有这个活动");
        }
        JsonObject json = Json.copy(contest, "summary", "project_type", "showimg");
        json.addProperty("result", true);
        json.addProperty("status", status(contest));
        return json;
    }

    JsonArray latest(Call call) {
        return worksJson(Json.page(shown(call.group(1)), call.p("page"), call.p("size")), call.p("userId"));
    }

    JsonArray ranking(Call call) {
        return worksJson(Json.page(ranked(call.group(1)), call.p("page"), call.p("size")), call.p("userId"));
    }

    /** The reviewed work with that number, if any. */
    JsonArray search(Call call) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        JsonObject work = work(call.group(1).trim());
        if (work != null && Json.str(work, "checked").equals("2")) {
            found.add(work);
        }
        return worksJson(found, call.p("userId"));
    }

    /** Votes for a work (up) or takes the vote back, as the token's user, from the device; any answer carries its likeCount. */
    JsonObject vote(Call call, boolean up) {
        JsonObject user = accounts.user(call.p("token"));
        JsonObject work = work(call.p("id"));
        if (work == null) {
            return Json.fail(0, "作品不存在");
        }
        JsonObject contest = contests.get(Json.str(work, "toupiaoId"));
        String userId = user == null ? "" : Json.str(user, "id");
        JsonObject json;
        if (user == null) {
            json = accounts.tokenFailure(call.p("token"));
        } else if (contest == null || !status(contest).equals("ING")) {
            json = Json.fail(CODE_OUT_OF_ACTIVITY_TIME, "不在活动时间内");
        } else if (up && vote(work, "userId", userId) != null) {
            json = Json.fail(CODE_VOTED_ACCOUNT, "您已经投过票了");
        } else if (up && !call.p("deviceId").isEmpty() && vote(work, "deviceId", call.p("deviceId")) != null) {
            json = Json.fail(CODE_VOTED_DEVICE_ID, "这台设备已经投过票了");
        } else if (!up && vote(work, "userId", userId) == null) {
            json = Json.fail(0, "您还没有投票");
        } else {
            if (up) {
                JsonObject vote = new JsonObject();
                vote.addProperty("workId", Json.str(work, "id"));
                vote.addProperty("userId", userId);
                vote.addProperty("deviceId", call.p("deviceId"));
                votes.add(vote);
            } else {
                votes.remove(vote(work, "userId", userId));
            }
            json = Json.ok();
        }
        json.addProperty("likeCount", String.valueOf(likes(work)));
        json.addProperty("distance", String.valueOf(distance(work)));
        return json;
    }

    private JsonObject userJoin(JsonObject user, List<JsonObject> list, Call call, String viewerId) {
        JsonObject owner = new JsonObject();
        for (String name : new String[]{"account", "realname", "nickname", "avatar"}) {
            owner.addProperty(name, Json.str(user, name));
        }
        // a user's page names the contest of each work, and the owner once, above the works
        JsonArray works = worksJson(Json.page(list, call.p("page"), call.p("size")), viewerId);
        for (int i = 0; i < works.size(); i++) {
            JsonObject work = works.get(i).getAsJsonObject();
            JsonObject contest = contests.get(Json.str(work, "toupiaoId"));
            for (String name : new String[]{"nickname", "realname", "avatar"}) {
                work.remove(name);
            }
            work.addProperty("title", contest == null ? "" : Json.str(contest, "title"));
        }
        JsonObject json = Json.ok();
        json.add("user", owner);
        json.add("userJoin", works);
        return json;
    }

    private List<JsonObject> worksOf(String userId, boolean all) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = works.size() - 1; i >= 0; i--) {
            JsonObject work = works.get(i);
            if (Json.str(work, "uid").equals(userId) && (all || Json.str(work, "checked").equals("2"))) {
                list.add(work);
            }
        }
        return list;
    }

    /** Another user's reviewed works. */
    JsonObject userJoin(Call call) {
        JsonObject user = accounts.users.get(call.group(1));
        if (user == null) {
            return Json.fail(0, "没有这个用户");
        }
        return userJoin(user, worksOf(call.group(1), false), call, call.p("userId"));
    }

    /** The token's user's works, reviewed or not. */
    JsonObject myJoin(Call call) {
        JsonObject user = accounts.user(call.p("token"));
        if (user == null) {
            return accounts.tokenFailure(call.p("token"));
        }
        return userJoin(user, worksOf(Json.str(user, "id"), true), call, Json.str(user, "id"));
    }

    /** Deletes one of the token's user's works, with its votes. */
    JsonObject cancel(Call call) {
        JsonObject user = accounts.user(call.p("token"));
        if (user == null) {
            return accounts.tokenFailure(call.p("token"));
        }
        JsonObject work = work(call.p("id"));
        if (work == null || !Json.str(work, "uid").equals(Json.str(user, "id"))) {
            return Json.fail(0, "只能删除自己的作品");
        }
        works.remove(work);
        for (JsonObject vote : new ArrayList<JsonObject>(votes)) {
            if (Json.str(vote, "workId").equals(Json.str(work, "id"))) {
                votes.remove(vote);
            }
        }
        return Json.ok();
    }

    /** A new work in a running contest, waiting for review; the mobile given is kept on the user. */
    JsonObject publish(Call call) {
        JsonObject user = accounts.user(call.p("token"));
        if (user == null) {
            return accounts.tokenFailure(call.p("token"));
        }
        JsonObject contest = contests.get(call.p("activityId"));
        Upload image = call.files.get("image");
        if (contest == null || !status(contest).equals("ING")) {
            return Json.fail(CODE_OUT_OF_ACTIVITY_TIME, "活动不在进行中");
        }
        if (image == null || image.bytes.length == 0) {
            return Json.fail(0, "请选择照片");
        }
        // A new work's id is one more than the largest positive numeric id among the works, and
        // ids that don't parse count as 0: ids "3", "7" and "x" give "8".
        int max = 0;
        for (JsonObject work : works) {
            max = Math.max(max, Json.toInt(Json.str(work, "id"), 0));
        }
        String id = String.valueOf(max + 1);
        String name = image.fileName == null ? "" : image.fileName;
        String path = "/uploads/works/" + id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(path, image);
        JsonObject work = new JsonObject();
        work.addProperty("id", id);
        work.addProperty("toupiaoId", Json.str(contest, "id"));
        work.addProperty("uid", Json.str(user, "id"));
        work.addProperty("content", call.p("content"));
        work.addProperty("image", path);
        work.addProperty("mimage", path);
        work.addProperty("created", format(new Date()));
        work.addProperty("checked", "1");
        works.add(work);
        if (!call.p("mobile").isEmpty()) {
            user.addProperty("mobile", call.p("mobile"));
        }
        return Json.ok();
    }
}
