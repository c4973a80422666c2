package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo, which no registry serves. It answers
 * get_user_info for the token's user on the main thread: a nickname, a gender and two avatar addresses
 * (40 and 100 px) derived from the open id. The avatar host is a reserved example domain: no picture is
 * fetched.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer());
            }
        });
    }

    private JSONObject answer() {
        String openId = token.getOpenId();
        String avatar = "http://avatar.qq.example/" + token.getAppId() + "/" + openId + "/";
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("msg", "");
            json.put("nickname", "QQ用户" + openId.substring(0, 6));
            json.put("gender", Character.digit(openId.charAt(0), 16) % 2 == 0 ? "男" : "女");
            json.put("figureurl_qq_1", avatar + 40);
            json.put("figureurl_qq_2", avatar + 100);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
