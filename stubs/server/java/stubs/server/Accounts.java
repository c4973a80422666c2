/*
 * Part of the stand-in server (see StandInServer): the account API of app.xun.login.api.Api
 * (sessions by the adminsid cookie, random + login, register, third-party sign-in with the profile's
 * avatar, logout, user info by token) and a plain stand-in for WeChat's OAuth sign-in endpoints.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Json;

class Accounts {

    static final int CODE_INVALID_TOKEN = 41014;
    static final int CODE_EXPIRED_TOKEN = 42001;

    /** A server session, kept by the adminsid cookie: the pending random and the signed-in user. */
    private static class Session {
        String random;
        String userId;
        final List<String> tokens = new ArrayList<String>();
    }

    private final SecureRandom secureRandom = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Token -> user id; tokens of a session that logged out are expired. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final List<String> expired = new ArrayList<String>();
    final Map<String, JsonObject> users;
    /** md5 of each user's password, as the login hash is built on it. */
    private final Map<String, String> passwordMd5 = new HashMap<String, String>();
    private final Map<String, JsonObject> wechatByCode;
    private final Map<String, JsonObject> wechatTokens = new HashMap<String, JsonObject>();

    Accounts(JsonObject data) {
        users = Json.byId(Json.objects(data, "users"), "id");
        for (JsonObject user : users.values()) {
            passwordMd5.put(Json.str(user, "id"), md5(Json.str(user, "password")));
            user.remove("password");
        }
        wechatByCode = Json.byId(Json.objects(data, "wechat"), "code");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandInServer.UTF8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId() {
        return new BigInteger(64, secureRandom).toString(16);
    }

    private Session session(Call call) {
        Session session = call.sid == null ? null : sessions.get(call.sid);
        if (session == null) {
            call.newSid = newId();
            session = new Session();
            sessions.put(call.newSid, session);
        }
        return session;
    }

    private String issueToken(Session session, String userId) {
        String token = newId() + newId();
        tokens.put(token, userId);
        session.tokens.add(token);
        session.userId = userId;
        return token;
    }

    private JsonObject userByAccount(String account) {
        for (JsonObject user : users.values()) {
            if (Json.str(user, "account").equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** The user of a token, or null. */
    JsonObject user(String token) {
        String userId = tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    /** What the app's OAuth code expects for a token without a user: 42001 expired, else 41014. */
    JsonObject tokenFailure(String token) {
        return expired.contains(token) ? Json.fail(CODE_EXPIRED_TOKEN, "登录已过期，请重新登录")
                : Json.fail(CODE_INVALID_TOKEN, "请先登录");
    }

    JsonObject logout(Call call) {
        Session session = session(call);
        expired.addAll(session.tokens);
        for (String token : session.tokens) {
            tokens.remove(token);
        }
        session.tokens.clear();
        session.userId = null;
        return Json.ok();
    }

    JsonObject random(Call call) {
        Session session = session(call);
        session.random = newId().substring(0, 8);
        JsonObject data = new JsonObject();
        data.addProperty("random", session.random);
        JsonObject json = new JsonObject();
        json.addProperty("status", "success");
        json.add("data", data);
        return json;
    }

    /** password must be md5(md5(md5(password) + account) + random), random being this session's. */
    JsonObject login(Call call) {
        Session session = session(call);
        String random = session.random;
        session.random = null;
        JsonObject json = new JsonObject();
        JsonObject user = userByAccount(call.p("account"));
        if (random == null) {
            json.addProperty("result", "fail");
            json.addProperty("message", "请先获取随机码");
        } else if (user == null || !call.p("password").equals(
                md5(md5(passwordMd5.get(Json.str(user, "id")) + call.p("account")) + random))) {
            json.addProperty("result", "fail");
            json.addProperty("message", "用户名或密码错误");
        } else {
            json.addProperty("result", "success");
            json.addProperty("token", issueToken(session, Json.str(user, "id")));
            json.addProperty("user", Json.str(user, "id"));
        }
        return json;
    }

    JsonObject register(Call call) {
        String account = call.p("account");
        JsonArray accountErrors = new JsonArray();
        JsonArray emailErrors = new JsonArray();
        JsonArray passwordErrors = new JsonArray();
        if (account.isEmpty()) {
            accountErrors.add(new JsonPrimitive("用户名不能为空"));
        } else if (userByAccount(account) != null) {
            accountErrors.add(new JsonPrimitive("用户名已被注册"));
        }
        if (!call.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            emailErrors.add(new JsonPrimitive("邮箱格式不正确"));
        }
        if (call.p("password1").length() < 6) {
            passwordErrors.add(new JsonPrimitive("密码至少6位"));
        } else if (!call.p("password1").equals(call.p("password2"))) {
            passwordErrors.add(new JsonPrimitive("两次密码不一致"));
        }
        JsonObject json = new JsonObject();
        if (accountErrors.size() + emailErrors.size() + passwordErrors.size() > 0) {
            JsonObject message = new JsonObject();
            message.add("account", accountErrors);
            message.add("email", emailErrors);
            message.add("password1", passwordErrors);
            json.addProperty("result", "fail");
            json.add("message", message);
            return json;
        }
        JsonObject user = newUser(call.p("realname"), "");
        user.addProperty("account", account);
        user.addProperty("email", call.p("email"));
        passwordMd5.put(Json.str(user, "id"), md5(call.p("password1")));
        json.addProperty("result", "success");
        json.addProperty("token", issueToken(session(call), Json.str(user, "id")));
        json.addProperty("user", Json.str(user, "id"));
        return json;
    }

    private JsonObject newUser(String realname, String nickname) {
        int max = 0;
        for (String id : users.keySet()) {
            max = Math.max(max, Json.toInt(id, 0));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(max + 1));
        user.addProperty("realname", realname);
        user.addProperty("nickname", nickname);
        user.addProperty("avatar", "");
        user.addProperty("mobile", "");
        user.addProperty("scoretmp", "0");
        users.put(Json.str(user, "id"), user);
        return user;
    }

    /**
     * Sign-in through QQ or WeChat: the user bound to the provider's (md5) openid, or to the
     * unionid, else a new user named from the provider's profile in refer. A user without an avatar
     * keeps the profile's photo. Code "0" is success.
     */
    JsonObject response(Call call) {
        String provider = call.p("provider");
        String openid = call.p("openid");
        JsonObject json = new JsonObject();
        if (!(provider.equals("qq") || provider.equals("wechat")) || openid.isEmpty()) {
            json.addProperty("code", "1");
            json.addProperty("message", "参数错误");
            return json;
        }
        JsonObject found = null;
        for (JsonObject user : users.values()) {
            if (Json.str(user, provider + "Openid").equals(openid)
                    || !call.p("unionid").isEmpty() && Json.str(user, "unionid").equals(call.p("unionid"))) {
                found = user;
            }
        }
        JsonObject simple = new JsonObject();
        try {
            JsonObject refer = new JsonParser().parse(call.p("refer")).getAsJsonObject();
            simple = refer.has("simpleInfo") ? refer.getAsJsonObject("simpleInfo") : simple;
        } catch (RuntimeException e) {
            // a profile that can't be read leaves the name and avatar empty
        }
        if (found == null) {
            found = newUser("", Json.str(simple, "nickName"));
            found.addProperty("account", provider + "_" + openid.substring(0, Math.min(8, openid.length())));
        }
        String photo = Json.str(simple, "largePhoto").isEmpty() ? Json.str(simple, "smallPhoto") : Json.str(simple, "largePhoto");
        if (Json.str(found, "avatar").isEmpty() && !photo.isEmpty()) {
            // a photo on this server is kept as its path, as the data's avatars are
            found.addProperty("avatar", photo.startsWith(call.absolute("/")) ? photo.substring(call.absolute("/").length() - 1) : photo);
        }
        found.addProperty(provider + "Openid", openid);
        if (!call.p("unionid").isEmpty()) {
            found.addProperty("unionid", call.p("unionid"));
        }
        json.addProperty("code", "0");
        json.addProperty("token", issueToken(session(call), Json.str(found, "id")));
        json.addProperty("user", Json.str(found, "id"));
        return json;
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String name : new String[]{"id", "account", "realname", "nickname", "avatar", "scoretmp", "mobile"}) {
            out.addProperty(name, Json.str(user, name));
        }
        JsonObject json = Json.ok();
        json.addProperty("code", 0);
        json.add("user", out);
        return json;
    }

    JsonObject userInfo(String token) {
        JsonObject user = user(token);
        return user == null ? tokenFailure(token) : userJson(user);
    }

    JsonObject updateMobile(String token, String mobile) {
        JsonObject user = user(token);
        if (user == null) {
            return tokenFailure(token);
        }
        if (!mobile.matches("1\\d{10}")) {
            return Json.fail(0, "手机号格式不正确");
        }
        user.addProperty("mobile", mobile);
        return userJson(user);
    }

    /** WeChat: a token for a one-time code of one of the data file's WeChat users. */
    JsonObject wechatToken(Call call) {
        // Any appid and secret that are not empty pass here, and a missing secret is answered like
        // a missing appid (41002). WeChat's access_token endpoint checks both against the
        // registered app and reports a missing secret as 41004.
        if (call.p("appid").isEmpty() || call.p("secret").isEmpty()) {
            return wechatError(41002, "appid missing");
        }
        // A code works once because it is removed here, but it never times out in this stub, while
        // a WeChat authorization code expires after about five minutes.
        JsonObject user = wechatByCode.remove(call.p("code"));
        if (user == null) {
            return wechatError(40029, "invalid code");
        }
        String token = newId() + newId();
        wechatTokens.put(token, user);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        // expires_in is sent as the string "7200", where WeChat sends a number. The token stored
        // in wechatTokens stays valid for as long as the server runs, unlike a WeChat access
        // token, which lasts 7200 seconds.
        json.addProperty("expires_in", "7200");
        json.addProperty("refresh_token", newId());
        json.addProperty("openid", Json.str(user, "openid"));
        // The scope is always snsapi_userinfo, whatever scope the sign-in asked for, while WeChat
        // reports the scope that was actually authorized.
        json.addProperty("scope", "snsapi_userinfo");
        json.addProperty("unionid", Json.str(user, "unionid"));
        return json;
    }

    JsonObject wechatUser(Call call) {
        JsonObject user = wechatTokens.get(call.p("access_token"));
        if (user == null || !Json.str(user, "openid").equals(call.p("openid"))) {
            return wechatError(40001, "invalid credential");
        }
        JsonObject json = Json.copy(user, "code");
        json.addProperty("headimgurl", call.absolute(Json.str(user, "headimgurl")));
        return json;
    }

    private static JsonObject wechatError(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", code);
        json.addProperty("errmsg", message);
        return json;
    }
}
