/*
 * Part of the stand-in server (see StandInServer): Umeng's update and feedback services, as the
 * stand-ins in stubs/java/com/umeng call them. The update check answers the data file's latest
 * version; feedback keeps what each device sends in memory and answers a device's feedback with the
 * replies the data file holds for it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Json;

class Umeng {

    private final JsonElement update;
    /** Every feedback: the data file's (with their replies), then what devices send. */
    private final List<JsonObject> feedback;

    Umeng(JsonObject data) {
        update = data.get("update");
        feedback = Json.objects(data, "feedback");
    }

    /** The latest version: versionCode, versionName and its text. */
    JsonObject update() {
        return update == null ? Json.fail("没有版本信息") : Json.datas(update);
    }

    /** The feedback of one device, in the order sent, each with its reply (if any). */
    JsonObject feedback(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject item : feedback) {
            if (Json.str(item, "device").equals(call.p("device"))) {
                out.add(item);
            }
        }
        return Json.datas(out);
    }

    JsonObject send(Call call) {
        if (call.p("device").isEmpty() || call.p("content").trim().isEmpty()) {
            return Json.fail("反馈内容不能为空");
        }
        JsonObject item = new JsonObject();
        item.addProperty("device", call.p("device"));
        item.addProperty("content", call.p("content"));
        item.addProperty("reply", "");
        feedback.add(item);
        return Json.ok();
    }
}
